package com.ixtavan.fresh;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixtavan.fresh.application.MyApplication;
import com.ixtavan.fresh.bean.CartMeasure;
import com.ixtavan.fresh.ui.activities.login.LoginActivity;
import com.ixtavan.fresh.ui.activities.main.MainActivity;
import com.ixtavan.fresh.utils.Constant;
import com.ixtavan.fresh.utils.PreferenceUtil;
import com.ixtavan.fresh.utils.Utility;
import com.ixtavan.fresh.widget.PhotoDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the screen tests: starts the stub back end on 127.0.0.1 and points the app at it
 * (behind the expiry check, which leaves Constant.BaseUrl empty), and drives screens as a user.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    public static final String DEMO_PHONE = "13800138000";
    public static final String DEMO_PASSWORD = "abc123";

    protected StubServer server;

    @Before
    public void startBackend() throws DbException {
        server = StubServer.start(0);
        Constant.BaseUrl = server.baseUrl();
        Constant.BasePhotoUrl = server.baseUrl();
        // The clock restarts with each test, but Utility's tap guard is static: forget earlier taps.
        ReflectionHelpers.setStaticField(Utility.class, "lastClickTime", -100000L);
        ReflectionHelpers.setStaticField(Utility.class, "lastTimedClickTime", -100000L);
        // xUtils keeps t_good.db open across tests: start each with an empty local cart, as a new install.
        x.getDb(new DbManager.DaoConfig().setDbName("t_good.db")).delete(CartMeasure.class);
        // Nor may the last test's login (PreferenceUtil keeps the old app's preferences) or screens stay.
        ReflectionHelpers.setStaticField(PreferenceUtil.class, "mPreferenceUtil", null);
        MyApplication.activities.clear();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (answers arrive from OkHttp's threads). */
    protected static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent());
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks a view and lets the click's posted work run. */
    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /** The demo user's count of this measure in the server's cart. */
    protected int cartCount(int measureId) {
        synchronized (server) {
            return server.goods.count(server.users.byPhone(DEMO_PHONE), measureId);
        }
    }

    /** Posts a form ("a=b&c=d") or JSON ("{...}") body with the demo user's token, as the app does; fails unless code 0. */
    public static JsonObject post(StubServer s, String path, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(s.baseUrl() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty(Constant.TOKEN, s.users.byPhone(DEMO_PHONE).token);
            c.setRequestProperty("Content-Type", (body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded") + "; charset=utf-8");
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            JsonObject r = new Gson().fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
            assertEquals(path + ": " + r, 0, r.get("code").getAsInt());
            return r;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Clicks a view guarded by Utility.isFastDoubleClick, a second after the last tap. */
    protected static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(view);
    }

    protected static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Gives the phone a device id and the READ_PHONE_STATE permission, as SMS code screens need. */
    protected static void phoneWithDeviceId(String id) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(id);
    }

    /** The laid-out row of a list once the list shows it. */
    protected static View row(RecyclerView list, int position) {
        await("row " + position, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the next activity this one starts, and checks its class. */
    protected static Intent awaitStarted(Activity from, Class<? extends Activity> type) {
        Intent[] next = new Intent[1];
        await(type.getSimpleName() + " to start", () -> (next[0] = shadowOf(from).peekNextStartedActivity()) != null);
        assertEquals(type.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        return next[0];
    }

    /** Logs in with phone and password through the login screen, as a user would (Main's start is taken off the queue). */
    protected static void signIn(String phone, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.bt_login);
        await("login", login::isFinishing);
        awaitStarted(login, MainActivity.class);
    }

    /** Answers the PhotoDialog that from has just started as the dialog does after one pick: a small PNG file. */
    protected static File pickPhoto(Activity from) {
        Intent asked = awaitStarted(from, PhotoDialog.class);
        File f = new File(from.getCacheDir(), "pick_" + System.nanoTime() + ".png");
        try {
            ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", f);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(from).receiveResult(asked, Constant.RESULTCODESINGLE, new Intent().putExtra(Constant.PATHS, f.getPath()));
        idle();
        return f;
    }
}
