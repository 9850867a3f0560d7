/*
 * Drives the account centre against the stub server. The first test picks a new head picture and
 * checks that the server's copy matches the file byte for byte. The second test logs out and
 * checks that the stored login is cleared and that both open screens close.
 */
package com.ixtavan.fresh.ui.activities.account;

import com.ixtavan.fresh.AppTestSupport;
import com.ixtavan.fresh.R;
import com.ixtavan.fresh.ui.activities.login.LoginActivity;
import com.ixtavan.fresh.ui.activities.main.MainActivity;
import com.ixtavan.fresh.utils.Constant;
import com.ixtavan.fresh.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import stubserver.User;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AccountCenterActivityTest extends AppTestSupport {

    @Test
    public void headPictureUploadReachesServer() throws Exception {
        User u = server.users.byPhone(DEMO_PHONE);
        // Keeps the old picture URL so the test can show that the upload replaced it.
        String before = u.headPicture;
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        AccountCenterActivity account = start(AccountCenterActivity.class);
        // The head picture is a tap-guarded view, so it is tapped rather than clicked.
        tap(account, R.id.iv_head_portrait);
        File photo = pickPhoto(account);
        // The upload's answer comes back on an OkHttp thread, so the test waits for the success
        // toast.
        await("the upload's answer", () -> "头像上传成功".equals(lastToast()));
        // u is the server's own User object, so the server's update shows in its field directly.
        assertTrue(!before.equals(u.headPicture));
        // Reads the picture back from the URL the server stored, proving the bytes reached it
        // unchanged.
        try (InputStream in = new URL(u.headPicture).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void logoutClearsLoginAndReturnsToLogin() {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        // Main is opened so the test can check that logout closes it too, not only the account
        // screen.
        MainActivity main = start(MainActivity.class);
        AccountCenterActivity account = start(AccountCenterActivity.class);
        tap(account, R.id.bt_logout);
        awaitStarted(account, LoginActivity.class);
        assertTrue(account.isFinishing());
        assertTrue(main.isFinishing());
        PreferenceUtil pref = PreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
        // After logout the token is stored as the empty string and the id as -1.
        assertEquals("", pref.getStringValue(Constant.TOKEN));
        assertEquals(-1, (int) pref.getIntegerValue(Constant.ID));
    }
}
