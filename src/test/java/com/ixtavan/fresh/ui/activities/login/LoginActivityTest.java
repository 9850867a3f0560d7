/*
 * Checks three paths of the login screen. A correct password must store the server's token and
 * user id and reach a Main that stays open. A wrong password must show the server's message and
 * store nothing. A session replaced by a second login must, on Main's next start, clear the token,
 * toast and send the user back to login.
 */
package com.ixtavan.fresh.ui.activities.login;

import android.content.Intent;
import android.widget.Button;

import com.ixtavan.fresh.AppTestSupport;
import com.ixtavan.fresh.R;
import com.ixtavan.fresh.ui.activities.main.MainActivity;
import com.ixtavan.fresh.utils.Constant;
import com.ixtavan.fresh.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestSupport {

    @Test
    public void passwordLoginLandsOnMainWithTokenStored() {
        LoginActivity login = start(LoginActivity.class);
        Button button = login.findViewById(R.id.bt_login);
        type(login, R.id.et_phone, DEMO_PHONE);
        // A digits-only password leaves the button disabled, while "abc123" enables it.
        type(login, R.id.et_password, "123456");
        assertFalse(button.isEnabled());
        type(login, R.id.et_password, DEMO_PASSWORD);
        assertTrue(button.isEnabled());
        click(button);
        Intent main = awaitStarted(login, MainActivity.class);
        assertTrue(login.isFinishing());
        String token = server.users.byPhone(DEMO_PHONE).token;
        // The stored token and id must equal the server's current values for the demo user.
        assertEquals(token, PreferenceUtil.getInstance(login).getStringValue(Constant.TOKEN));
        assertEquals(server.users.byPhone(DEMO_PHONE).id, (int) PreferenceUtil.getInstance(login).getIntegerValue(Constant.ID));
        // Main built from the started intent must not close itself, so the stored token was
        // accepted.
        MainActivity shell = start(MainActivity.class, main);
        idle();
        assertFalse(shell.isFinishing());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_phone, DEMO_PHONE);
        type(login, R.id.et_password, "abc124");
        click(login, R.id.bt_login);
        // The toast shows the server's error text as received.
        await("error toast", () -> "手机号或密码错误".equals(lastToast()));
        assertFalse(login.isFinishing());
        assertEquals("", PreferenceUtil.getInstance(login).getStringValue(Constant.TOKEN));
    }

    @Test
    public void sessionTakenOverElsewhereClearsLoginAndOpensLogin() throws Exception {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        // Keeps Main's launch intent so the shell can be started from it once the session has been
        // replaced.
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A second password login sent straight to the stub, as another device would, replaces the
        // session the app holds.
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "user/loginByUserNamePassword")
                .post(new FormBody.Builder().add("mobile", DEMO_PHONE).add("password", DEMO_PASSWORD).build())
                .build()).execute().close();
        MainActivity shell = start(MainActivity.class, main);
        // Main's first requests meet the replaced session, so Main sends the user to login.
        Intent login = awaitStarted(shell, LoginActivity.class);
        assertTrue(shell.isFinishing());
        assertEquals("账号在其他地方登录", lastToast());
        assertEquals("", PreferenceUtil.getInstance(shell).getStringValue(Constant.TOKEN));
        // The login screen started from that intent must stay open.
        assertFalse(start(LoginActivity.class, login).isFinishing());
    }
}
