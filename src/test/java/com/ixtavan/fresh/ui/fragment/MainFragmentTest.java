/*
 * Robolectric tests of MainActivity's home tab, run against the shared test server object
 * `server`. Most tests start from home(), which signs in the demo user and returns once the
 * recommend list holds its first five rows. box() then reaches into the first row's second measure
 * line, which these tests treat as measure 102. Delayed work, such as syncs and banner cycling,
 * runs only when a test advances the main looper with idleFor, so the idles sit where that work
 * must already have happened.
 */
package com.ixtavan.fresh.ui.fragment;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixtavan.fresh.AppTestSupport;
import com.ixtavan.fresh.R;
import com.ixtavan.fresh.ui.activities.main.MainActivity;
import com.ixtavan.fresh.ui.activities.personal.MessageCenterActivity;
import com.ixtavan.fresh.utils.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.xutils.DbManager;
import org.xutils.x;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class MainFragmentTest extends AppTestSupport {

    /** The texts of view id in each child of the group, joined by spaces. */
    private static String texts(ViewGroup group, int id) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            // Each child must hold a TextView with this id, or the cast or getText fails. Children
            // reading a, b and c give "a b c", and an empty group gives an empty string.
            b.append(i > 0 ? " " : "").append(((TextView) group.getChildAt(i).findViewById(id)).getText());
        }
        return b.toString();
    }

    private static MainActivity home() {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        MainActivity main = start(MainActivity.class);
        ViewGroup list = main.findViewById(R.id.list_recommend);
        await("first page", () -> list.getChildCount() == 5);
        return main;
    }

    @Test
    public void homeShowsBannersCategoriesAndPagesOfGoods() {
        MainActivity main = home();
        ViewGroup list = main.findViewById(R.id.list_recommend);
        assertEquals("上海青 菠菜 土豆 胡萝卜 五花肉", texts(list, R.id.tv_item_name));
        // Categories, banners and the unread count come in answers of their own.
        await("categories", () -> texts(main.findViewById(R.id.gridView), R.id.tv_category_name).equals("蔬菜 肉禽蛋 水产 粮油调味"));
        await("3 banners", () -> ((ViewGroup) main.findViewById(R.id.layout_viewpager_indicator)).getChildCount() == 3);
        await("the dot", () -> main.findViewById(R.id.view_msg).getVisibility() == View.VISIBLE);

        // The list sits two levels inside a ScrollView, and scrolling far past any real height
        // lands at the bottom. That is how the test asks for the next page, which is confirmed by
        // the count reaching ten.
        ScrollView scroll = (ScrollView) list.getParent().getParent();
        scroll.scrollTo(0, 100000);
        await("second page", () -> list.getChildCount() == 10);
        assertEquals("上海青 菠菜 土豆 胡萝卜 五花肉 土鸡蛋 草鱼 基围虾 东北大米 高筋面粉", texts(list, R.id.tv_item_name));

        // The banners keep cycling after another tab was shown.
        click(main, R.id.nb_cart);
        click(main, R.id.nb_home);
        ViewPager banner = main.findViewById(R.id.viewPager);
        int page = banner.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNotEquals(page, banner.getCurrentItem());
    }

    @Test
    public void addingPastAMeasuresLimitIsRefused() {
        MainActivity main = home();
        ViewGroup list = main.findViewById(R.id.list_recommend);
        tap(list.getChildAt(0).findViewById(R.id.rb_button));
        // 上海青 by the box (measure 102): at most 5. Each delayed sync is awaited: sent together, they could overtake.
        for (int i = 1; i <= 5; i++) {
            // The lambda below needs an effectively final copy of i.
            int n = i;
            tap(box(list, n == 1 ? R.id.iv_add : R.id.item_good_add));
            // 600 ms of virtual time runs past the half-second delay before a sync is sent, so
            // each add reaches the server before the next tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            await(n + " boxes on the server", () -> cartCount(102) == n);
        }
        // The sixth add is refused. The shown count is redrawn to 5, the server keeps 5 boxes, and
        // measure 101 stays at 0.
        tap(box(list, R.id.item_good_add));
        assertEquals("超过该商品最大数量！", lastToast());
        await("redraw", () -> ((TextView) box(list, R.id.item_good_num)).getText().toString().equals("5"));
        assertEquals(5, cartCount(102));
        assertEquals(0, cartCount(101));
    }

    @Test
    public void homeShowsTheServerCartsCountsOnASlowDisk() {
        // The 3 boxes exist only on the server before sign-in, so the shown count must come from
        // its answer.
        server.goods.put(server.users.byPhone(DEMO_PHONE), 102, 3, true);
        // A slow disk: while the main thread (this one) holds a write, writes from other threads wait.
        SQLiteDatabase db = x.getDb(new DbManager.DaoConfig().setDbName("t_good.db")).getDatabase();
        // beginTransactionNonExclusive takes SQLite's write lock (BEGIN IMMEDIATE) on the app's
        // goods database for the whole home() call and the wait after it.
        db.beginTransactionNonExclusive();
        try {
            ViewGroup list = home().findViewById(R.id.list_recommend);
            await("the cart's 3 boxes", () -> ((TextView) box(list, R.id.item_good_num)).getText().toString().equals("3"));
        } finally {
            // Ending without setTransactionSuccessful rolls back, and doing it in finally keeps a
            // failed wait from leaving the database locked.
            db.endTransaction();
        }
    }

    @Test
    public void readingTheMessageClearsTheHomeDot() {
        MainActivity main = home();
        View dot = main.findViewById(R.id.view_msg);
        await("the dot", () -> dot.getVisibility() == View.VISIBLE);
        tap(main, R.id.img_msg);
        // Robolectric only records a started activity, so awaitStarted yields its Intent and
        // start() launches it. The home screen stays alive behind the message center, so its dot
        // can be checked afterwards.
        MessageCenterActivity center = start(MessageCenterActivity.class, awaitStarted(main, MessageCenterActivity.class));
        RecyclerView messages = center.findViewById(R.id.recycler_view);
        tap(row(messages, 0).findViewById(R.id.ll_item));
        await("the dot to clear", () -> dot.getVisibility() == View.GONE);
    }

    @Test
    public void failedRecommendLoadsCloseTheirIndicators() {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        // BaseUrl is a shared static, so the original is kept in up and put back for the
        // pull-down. Requests to port 1 on the loopback address fail.
        String up = Constant.BaseUrl;
        Constant.BaseUrl = "http://127.0.0.1:1/klApp/";
        MainActivity main = start(MainActivity.class);
        ViewGroup refresh = main.findViewById(R.id.refresh_view);
        ViewGroup list = main.findViewById(R.id.list_recommend);
        await("the failed refresh", () -> ((TextView) refresh.getChildAt(0)).getText().toString().equals("刷新失败"));

        // Back online, a pull-down loads the first page; offline again, a pull-up fails.
        Constant.BaseUrl = up;
        // Four events at one timestamp t make a pull-down gesture at x 10: down at y 10, moves to
        // 110 and 610, and up at 610.
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 10, 10 + e[1], 0));
        }
        await("first page", () -> list.getChildCount() == 5);
        // Offline again, scrolling to the bottom asks for the next page. Child 2 of the refresh
        // view, its footer, must be hidden once that load fails.
        Constant.BaseUrl = "http://127.0.0.1:1/klApp/";
        ((ScrollView) list.getParent().getParent()).scrollTo(0, 100000);
        await("the failed load's footer to close", () -> refresh.getChildAt(2).getVisibility() == View.GONE);
    }

    @Test
    public void leavingRightAfterAnAddDoesNotCrash() {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        // Built through a Robolectric controller so the test can drive pause, stop and destroy
        // itself.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup list = home.get().findViewById(R.id.list_recommend);
        await("first page", () -> list.getChildCount() == 5);
        tap(list.getChildAt(0).findViewById(R.id.rb_button));
        // The add plays an animation, which an idle would run past the sync's half second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // performClick does not idle the looper, so the activity is destroyed while the add's
        // delayed sync is still pending. The last idle fires that sync afterwards, and the test
        // passes if nothing throws.
        box(list, R.id.iv_add).performClick();
        home.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static View box(ViewGroup list, int id) {
        // getChildAt gives null when the row has no second line, and findViewById then fails.
        return ((ViewGroup) list.getChildAt(0).findViewById(R.id.ll_add_view)).getChildAt(1).findViewById(id);
    }
}
