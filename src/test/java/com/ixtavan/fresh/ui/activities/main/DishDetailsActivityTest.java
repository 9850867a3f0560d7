/*
 * Drives the dish details screen against the stub server after sign-in. The tests check that
 * price, unit and count follow the checked measure, and that add and reduce taps change the server
 * cart line for that measure. They also cover a refused add leaving the count at zero, and the
 * collect button toggling the server's favourite flag on and off.
 */
package com.ixtavan.fresh.ui.activities.main;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixtavan.fresh.AppTestSupport;
import com.ixtavan.fresh.R;
import com.ixtavan.fresh.application.MyApplication;

import org.junit.Test;

import stubserver.Outside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DishDetailsActivityTest extends AppTestSupport {

    /**
     * Starts the screen for the goods id and blocks until the title shows the expected name, which
     * marks that the details request has come back.
     */
    private static DishDetailsActivity open(String goodsId, String name) {
        DishDetailsActivity details = start(DishDetailsActivity.class, new Intent().putExtra("goodsId", goodsId));
        await(name, () -> text(details, R.id.tv_dish_title).equals(name));
        return details;
    }

    /** Price, unit and count of the checked measure. */
    private static String measure(DishDetailsActivity d) {
        // For example, price "￥ 3.5", unit "/斤" and count "0" join into "￥ 3.5/斤 0".
        return text(d, R.id.tv_dish_price) + text(d, R.id.tv_dish_price_dw) + " " + text(d, R.id.item_good_num);
    }

    @Test
    public void detailsSwitchPriceAndCountWithTheMeasure() {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        DishDetailsActivity d = open("1", "上海青");
        RadioGroup units = d.findViewById(R.id.rg_unit);
        // The first measure is checked by default, so the first tap on tv_pay adds that measure
        // until another is chosen.
        assertTrue(((RadioButton) units.getChildAt(0)).isChecked());
        assertEquals("￥ 3.5/斤 0", measure(d));
        click(units.getChildAt(1));
        assertEquals("￥ 30/箱 0", measure(d));
        // This adds one of the second measure, because it is the checked one at this point.
        tap(d, R.id.tv_pay);
        await("added", () -> "成功加入购物车！".equals(lastToast()));
        click(units.getChildAt(0));
        assertEquals("￥ 3.5/斤 0", measure(d));
        click(units.getChildAt(1));
        // The count shown is kept per measure: the first measure still reads 0 while the second
        // reads 1 after the add.
        assertEquals("￥ 30/箱 1", measure(d));
        // Measures 101 and 102 are the two measures of goods 1. The server holds one of 102 and
        // none of 101.
        assertEquals(1, cartCount(102));
        assertEquals(0, cartCount(101));
    }

    @Test
    public void addAndReduceFromDetailsReachTheServerCart() {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        DishDetailsActivity d = open("2", "菠菜");
        // taps and counts are parallel arrays, and counts[i] is the cart count expected after
        // taps[i]. The first tap on tv_pay makes the count 1, two adds raise it to 3, and three
        // reduces bring it back to 0.
        int[] taps = {R.id.tv_pay, R.id.item_good_add, R.id.item_good_add, R.id.item_good_reduce, R.id.item_good_reduce, R.id.item_good_reduce};
        int[] counts = {1, 2, 3, 2, 1, 0};
        for (int i = 0; i < taps.length; i++) {
            tap(d, taps[i]);
            int n = counts[i];
            // The test waits for the server cart before reading the screen, so each check sees the
            // count after the round trip.
            await("count " + n, () -> cartCount(201) == n);
            assertEquals("" + n, text(d, R.id.item_good_num));
            // At 0 the reduce button switches to the disabled image. At any other count it keeps
            // the normal selector.
            assertEquals(n == 0 ? R.mipmap.btn_subtract_disabled : R.drawable.btn_subtract_bg,
                    shadowOf(d.findViewById(R.id.item_good_reduce).getBackground()).getCreatedFromResId());
        }
        // The cart shortcut opens MainActivity on tab 3 and closes the details screen.
        tap(d, R.id.ll_add_shop_cart);
        assertEquals(3, awaitStarted(d, MainActivity.class).getIntExtra("tab", 0));
        assertTrue(d.isFinishing());
    }

    @Test
    public void refusedAddKeepsTheCountTheServerHolds() {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        DishDetailsActivity d = open("2", "菠菜");
        // Goods 2 is taken off sale after the screen has loaded, so the add request is refused by
        // the server.
        Outside.offSale(server, 2);
        tap(d, R.id.tv_pay);
        await("the refusal", () -> lastToast() != null && lastToast().endsWith("已下架"));
        assertEquals("0", text(d, R.id.item_good_num));
        // Besides the label, the app's own per-measure count for 201 must also stay at 0.
        assertEquals(0, MyApplication.getInstance().selectMeasureNum(201));
    }

    @Test
    public void collectThenUncollect() {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        DishDetailsActivity d = open("2", "菠菜");
        assertEquals("加常用", text(d, R.id.tv_add_frequency));
        tap(d, R.id.ll_add_frequency);
        await("collected", () -> text(d, R.id.tv_add_frequency).equals("已收藏"));
        assertTrue(server.goods.collected(server.users.byPhone(DEMO_PHONE), 2));
        // After a collect, the activity sets result code 9 for whoever started it.
        assertEquals(9, shadowOf(d).getResultCode());

        // Opening the screen a second time shows that the collected state is read back from the
        // server rather than kept on the first screen.
        DishDetailsActivity again = open("2", "菠菜");
        assertEquals("已收藏", text(again, R.id.tv_add_frequency));
        tap(again, R.id.ll_add_frequency);
        await("uncollected", () -> text(again, R.id.tv_add_frequency).equals("加常用"));
        assertFalse(server.goods.collected(server.users.byPhone(DEMO_PHONE), 2));
    }
}
