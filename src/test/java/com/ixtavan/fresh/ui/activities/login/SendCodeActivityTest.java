/*
 * Walks the SMS-code login from the login screen through the phone step to the code step. It reads
 * the code the stub recorded as if from an SMS, and must end on Main with the token stored and no
 * login screen left behind.
 */
package com.ixtavan.fresh.ui.activities.login;

import com.ixtavan.fresh.AppTestSupport;
import com.ixtavan.fresh.R;
import com.ixtavan.fresh.ui.activities.main.MainActivity;
import com.ixtavan.fresh.utils.Constant;
import com.ixtavan.fresh.utils.PreferenceUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SendCodeActivityTest extends AppTestSupport {

    @Test
    public void smsCodeLoginLandsOnMainWithNoLoginScreenLeft() {
        phoneWithDeviceId("860000000000001");
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_phone, DEMO_PHONE);
        click(login, R.id.tv_code_login);
        CodeLoginRegisterActivity phone = start(CodeLoginRegisterActivity.class, awaitStarted(login, CodeLoginRegisterActivity.class));
        tap(phone, R.id.bt_next);
        SendCodeActivity code = start(SendCodeActivity.class, awaitStarted(phone, SendCodeActivity.class));
        // The number is masked to its first three and last four digits: 13800138000 gives
        // 138****8000.
        assertEquals("138****8000", text(code, R.id.tv_code_phone));
        tap(code, R.id.tv_send_code);
        // Sending is asynchronous; the stub keeps the last code it generated for each phone.
        await("SMS code", () -> server.lastSmsCode(DEMO_PHONE) != null);
        type(code, R.id.et_code, server.lastSmsCode(DEMO_PHONE));
        tap(code, R.id.bt_next);
        awaitStarted(code, MainActivity.class);
        // All three earlier screens must finish, so Back from Main does not return to them.
        assertTrue(code.isFinishing() && phone.isFinishing() && login.isFinishing());
        assertEquals(server.users.byPhone(DEMO_PHONE).token, PreferenceUtil.getInstance(code).getStringValue(Constant.TOKEN));
    }
}
