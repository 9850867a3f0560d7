/*
 * Changes the demo password from the account centre. A confirmation that differs from the new
 * password must be refused with a toast while the screen stays open. A matching pair must then
 * succeed, and the new password must work for a fresh login.
 */
package com.ixtavan.fresh.ui.activities.account;

import android.os.Looper;

import com.ixtavan.fresh.AppTestSupport;
import com.ixtavan.fresh.R;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ChangePasswordActivityTest extends AppTestSupport {

    @Test
    public void newPasswordLogsInAndMismatchIsRefused() {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        AccountCenterActivity account = start(AccountCenterActivity.class);
        tap(account, R.id.tv_change_password);
        ChangePasswordActivity change = start(ChangePasswordActivity.class, awaitStarted(account, ChangePasswordActivity.class));
        type(change, R.id.et_old_pwd, DEMO_PASSWORD);
        type(change, R.id.et_new_pwd, "xyz789");
        // Differs from the new password in its last character only.
        type(change, R.id.et_true_new_pwd, "xyz780");
        tap(change, R.id.bt_save);
        assertEquals(change.getString(R.string.true_no_password), lastToast());
        assertFalse(change.isFinishing());

        type(change, R.id.et_true_new_pwd, "xyz789");
        tap(change, R.id.bt_save);
        await("the change", change::isFinishing);
        assertEquals("密码修改成功", lastToast());
        // signIn clicks without waiting, so a second is let pass since the save tap to keep the
        // login click from counting as a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // signIn waits for login to finish and Main to start, so this passes only if the server
        // took the new password.
        signIn(DEMO_PHONE, "xyz789");
    }
}
