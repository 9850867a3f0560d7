/*
 * Exercises the goods fragment on the home screen: a category picked on the home grid opens the
 * goods tab on it, and the category popup and the sub-category list change the goods shown. Other
 * tests check that adds reach the server cart up to a good's limit, that leaving right after an
 * add does not crash, and that picking the same sub-category again collapses every good. goods()
 * reads the visible item names as one string, and box() finds the second measure of the first
 * good.
 */
package com.ixtavan.fresh.ui.fragment;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtavan.fresh.AppTestSupport;
import com.ixtavan.fresh.R;
import com.ixtavan.fresh.ui.activities.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class DishFragmentTest extends AppTestSupport {

    /** Signs in, opens the home tab and picks the home grid's category at this position. */
    private MainActivity pickHomeCategory(int position) {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        MainActivity main = start(MainActivity.class);
        GridView grid = main.findViewById(R.id.gridView);
        // The home grid must have its four categories before a position can be picked.
        await("home categories", () -> grid.getAdapter().getCount() == 4);
        // performItemClick uses the position as the row id as well; idle() then runs the switch to
        // the goods tab.
        grid.performItemClick(null, position, position);
        idle();
        return main;
    }

    private static String goods(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_item_name)).getText().toString());
        }
        // Names of the laid-out rows in order, e.g. "[上海青, 菠菜]".
        return names.toString();
    }

    @Test
    public void homeCategoryOpensTabOnItAndSwitchingCategoryChangesGoods() {
        // Home category 1 opens on "肉禽蛋", showing pork belly.
        MainActivity main = pickHomeCategory(1);
        await("pork", () -> goods(main).equals("[五花肉]"));
        assertEquals("肉禽蛋", text(main, R.id.tv_category));

        click(main, R.id.tv_category);
        // The category title opens a popup; its grid's third item switches to "水产".
        GridView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.gridView);
        types.performItemClick(null, 2, 2);
        await("fish", () -> goods(main).equals("[草鱼]"));
        assertEquals("水产", text(main, R.id.tv_category));

        ((ListView) main.findViewById(R.id.list_category)).performItemClick(null, 1, 1);
        // The second sub-category in the side list shows shrimps.
        await("shrimps", () -> goods(main).equals("[基围虾]"));
    }

    @Test
    public void addsReachServerCartUpToTheLimit() {
        MainActivity main = pickHomeCategory(0);
        await("leafy greens", () -> goods(main).equals("[上海青, 菠菜]"));
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // 上海青 has two measures: expand them and add the box (limit 5) six times.
        ((CheckBox) list.getChildAt(0).findViewById(R.id.rb_button)).setChecked(true);
        // Adding the box sets its count to 1; the five taps below take it to 2, 3, 4 and 5, and
        // the fifth is refused with the "more than this good's maximum" toast, so the count stays
        // at 5.
        click(box(list).findViewById(R.id.iv_add));
        for (int i = 0; i < 5; i++) {
            click(box(list).findViewById(R.id.item_good_add));
        }
        assertEquals("超过该商品最大数量！", lastToast());
        assertEquals("5", ((TextView) box(list).findViewById(R.id.item_good_num)).getText().toString());
        // After 600 ms of delayed work the server cart must hold 5 of measure 102.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        await("server cart", () -> server.goods.count(server.users.byPhone(DEMO_PHONE), 102) == 5);
    }

    @Test
    public void leavingRightAfterAnAddDoesNotCrash() {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        GridView grid = main.findViewById(R.id.gridView);
        await("home categories", () -> grid.getAdapter().getCount() == 4);
        grid.performItemClick(null, 0, 0);
        await("leafy greens", () -> goods(main).equals("[上海青, 菠菜]"));
        click(((RecyclerView) main.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.iv_add));
        // Tears the activity down right after the add, then runs a second of pending main-looper
        // work; the test passes if nothing throws.
        home.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void pickingTheSameSubCategoryAgainCollapsesEveryGood() {
        MainActivity main = pickHomeCategory(3);
        ListView subs = main.findViewById(R.id.list_category);
        await("rice and flour", () -> goods(main).equals("[东北大米, 高筋面粉]"));
        // Sub-category 1 of this category holds the two sauces.
        subs.performItemClick(null, 1, 1);
        await("sauces", () -> goods(main).equals("[生抽, 老抽]"));
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Ticks both goods' toggles to expand them, running the looper after each one.
        for (int i = 0; i < 2; i++) {
            ((CheckBox) list.getChildAt(i).findViewById(R.id.rb_button)).setChecked(true);
            idle();
        }
        // The reloaded goods all show their unticked toggle again.
        subs.performItemClick(null, 1, 1);
        // The wait ends once both rows are laid out again with the second toggle visible.
        await("both collapsed", () -> list.getChildCount() == 2
                && list.getChildAt(1).findViewById(R.id.rb_button).getVisibility() == View.VISIBLE);
        for (int i = 0; i < 2; i++) {
            assertFalse(((CheckBox) list.getChildAt(i).findViewById(R.id.rb_button)).isChecked());
            assertEquals(View.GONE, list.getChildAt(i).findViewById(R.id.ll_add_view).getVisibility());
        }
    }

    private static View box(RecyclerView list) {
        // Child 1 of the first row's measure list is the second measure, the box.
        return ((android.view.ViewGroup) list.getChildAt(0).findViewById(R.id.ll_add_view)).getChildAt(1);
    }
}
