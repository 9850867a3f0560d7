/*
 * Robolectric tests of the used list on the nb_list tab, which shows the goods the demo user has
 * collected. The first test collects good 7 on its details screen and finds it as the only row. It
 * opens details again from that row, then deletes it from the list and the server. The second test
 * collects goods 2 and 1 by direct posts and checks the row left after one delete.
 */
package com.ixtavan.fresh.ui.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtavan.fresh.AppTestSupport;
import com.ixtavan.fresh.R;
import com.ixtavan.fresh.ui.activities.main.DishDetailsActivity;
import com.ixtavan.fresh.ui.activities.main.MainActivity;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class UsedListFragmentTest extends AppTestSupport {

    @Test
    public void goodCollectedInDetailsAppearsAndDeleteRemovesItThereAndOnServer() {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        DishDetailsActivity details = start(DishDetailsActivity.class, new Intent().putExtra("goodsId", "7"));
        await("details", () -> text(details, R.id.tv_dish_title).equals("土鸡蛋"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(details, R.id.ll_add_frequency);
        await("collect", () -> text(details, R.id.tv_add_frequency).equals("已收藏"));

        MainActivity main = start(MainActivity.class);
        click(main, R.id.nb_list);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        await("used list", () -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("土鸡蛋", ((TextView) row.findViewById(R.id.tv_goods_name)).getText().toString());
        click(row.findViewById(R.id.clayout));
        // The row opens details with the same goodsId string, 7.
        assertEquals("7", awaitStarted(main, DishDetailsActivity.class).getStringExtra("goodsId"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(row.findViewById(R.id.fl_delete));
        await("delete", () -> list.getChildCount() == 0);
        // The delete must reach the server, not only the list.
        assertFalse(server.goods.collected(server.users.byPhone(DEMO_PHONE), 7));
    }

    @Test
    public void deletingOneGoodLeavesTheOtherWithOnlyItsOwnMeasure() {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        post(server, "collect/add", "goodsId=2");
        post(server, "collect/add", "goodsId=1");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.nb_list);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        await("used list", () -> list.getChildCount() == 2);
        // Deleting the first of two rows leaves one row, which must be redrawn from its own good's
        // measures alone.
        tap(list.getChildAt(0).findViewById(R.id.fl_delete));
        await("delete", () -> list.getChildCount() == 1);
        // The redrawn row holds 菠菜's one measure, not it on top of 上海青's two,
        // and still offers no add control here.
        ViewGroup measures = list.getChildAt(0).findViewById(R.id.ll_goods);
        // The remaining row holds a single measure priced 4.2, with its add control hidden.
        assertEquals(1, measures.getChildCount());
        assertEquals("4.2", ((TextView) measures.getChildAt(0).findViewById(R.id.tv_goods_price)).getText().toString());
        assertEquals(View.GONE, measures.getChildAt(0).findViewById(R.id.iv_add_goods).getVisibility());
    }
}
