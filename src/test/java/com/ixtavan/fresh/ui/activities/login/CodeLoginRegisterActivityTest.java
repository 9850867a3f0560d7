/*
 * Opens the phone step in both modes with a phone whose state is wrong for that mode. Registering
 * the already known demo phone and asking a login code for an unknown phone must each be refused
 * with a toast.
 */
package com.ixtavan.fresh.ui.activities.login;

import android.content.Intent;

import com.ixtavan.fresh.AppTestSupport;
import com.ixtavan.fresh.R;

import org.junit.Test;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CodeLoginRegisterActivityTest extends AppTestSupport {

    @Test
    public void onlyNewPhonesRegisterAndOnlyKnownPhonesGetALoginCode() {
        CodeLoginRegisterActivity reg = start(CodeLoginRegisterActivity.class, new Intent()
                .putExtra("PHONE", DEMO_PHONE).putExtra("TYPE", "注册"));
        // In register mode the agreement box must be ticked before Next does anything.
        tap(reg, R.id.cb_box);
        tap(reg, R.id.bt_next);
        await("refusal", () -> reg.getString(R.string.phone_true_register).equals(lastToast()));
        CodeLoginRegisterActivity login = start(CodeLoginRegisterActivity.class, new Intent()
                .putExtra("PHONE", "13900009999").putExtra("TYPE", "验证码登录"));
        // Login mode has no agreement box to tick.
        tap(login, R.id.bt_next);
        await("refusal", () -> login.getString(R.string.phone_no_register).equals(lastToast()));
        // After the refusal no further screen may have been started.
        assertNull(shadowOf(login).peekNextStartedActivity());
    }
}
