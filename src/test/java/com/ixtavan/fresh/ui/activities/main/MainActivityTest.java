/*
 * Checks the main screen's bottom tabs and how it handles a "tab" extra that arrives through
 * onNewIntent. Both of the forms the extra can take are covered: a Bundle holding an int, and the
 * plain int that the details screen's cart shortcut sends. That second case must both show the
 * cart and reload it from the server.
 */
package com.ixtavan.fresh.ui.activities.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixtavan.fresh.AppTestSupport;
import com.ixtavan.fresh.R;
import com.ixtavan.fresh.ui.fragment.DishFragment;
import com.ixtavan.fresh.ui.fragment.MainFragment;
import com.ixtavan.fresh.ui.fragment.MeFragment;
import com.ixtavan.fresh.ui.fragment.ShoppingCartFragment;
import com.ixtavan.fresh.ui.fragment.UsedListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends AppTestSupport {

    /**
     * Gives the class of the fragment in the content container only while it is visible, and null
     * otherwise, so a hidden fragment fails the assertion.
     */
    private static Class<?> shown(MainActivity main) {
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.content);
        return f.isVisible() ? f.getClass() : null;
    }

    @Test
    public void tabsSwitchAndTabExtraLandsOnReloadedCart() {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        // setup() takes the activity through create, start and resume. The same controller is kept
        // so that later intents reach this very instance.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals(MainFragment.class, shown(main));
        // tabs and types are parallel arrays: clicking tabs[i] must show a fragment of class
        // types[i].
        int[] tabs = {R.id.nb_dish, R.id.nb_list, R.id.nb_me, R.id.nb_cart};
        Class<?>[] types = {DishFragment.class, UsedListFragment.class, MeFragment.class, ShoppingCartFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            assertEquals(types[i], shown(main));
        }
        await("empty cart", () -> text(main, R.id.tv_title).equals("购物车(0)"));
        // OrderPayResultActivity sends the tab as a Bundle.
        Bundle home = new Bundle();
        home.putInt("tab", 0);
        // newIntent delivers the intent to onNewIntent of the running activity. The Bundle with
        // tab 0 must switch the view back to the home fragment.
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("tab", home));
        idle();
        assertEquals(MainFragment.class, shown(main));

        DishDetailsActivity details = start(DishDetailsActivity.class, new Intent().putExtra("goodsId", "2"));
        await("details", () -> text(details, R.id.tv_dish_title).equals("菠菜"));
        tap(details, R.id.tv_pay);
        await("server cart", () -> cartCount(201) == 1);
        tap(details, R.id.ll_add_shop_cart);
        // The intent that the details screen started is handed to the existing MainActivity
        // instead of being used to build a new one. Its tab 3 must select the cart and reload the
        // line just added.
        controller.newIntent(awaitStarted(details, MainActivity.class));
        idle();
        assertEquals(ShoppingCartFragment.class, shown(main));
        await("cart reloaded", () -> text(main, R.id.tv_title).equals("购物车(1)"));
    }
}
