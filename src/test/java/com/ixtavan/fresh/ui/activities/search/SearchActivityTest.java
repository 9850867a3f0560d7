/*
 * Tests the search screen: a search term is saved as a history chip that searches again when
 * tapped, results can add goods to the server cart, and the history can be cleared. A second test
 * searches again after adding a good and checks that its row then shows the count stepper instead
 * of the add icon. open() gives the field focus the way a device would, search() types a term and
 * sends the keyboard's search action, and chips() returns the history layout.
 */
package com.ixtavan.fresh.ui.activities.search;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ixtavan.fresh.AppTestSupport;
import com.ixtavan.fresh.R;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SearchActivityTest extends AppTestSupport {

    /** Opens a search screen with its field focused, as on a device. */
    private static SearchActivity open() {
        SearchActivity s = start(SearchActivity.class);
        // Robolectric gives no view focus on its own, so the search field gets it here.
        shadowOf(s).setCurrentFocus(s.findViewById(R.id.et_search));
        return s;
    }

    /** Types the term and presses the keyboard's search key. */
    private static void search(SearchActivity s, String term) {
        type(s, R.id.et_search, term);
        ((TextView) s.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static ViewGroup chips(SearchActivity s) {
        return s.findViewById(R.id.flowlayout);
    }

    @Test
    public void historyFindsGoodsByAWordAddsResultsToCartAndClears() {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        SearchActivity first = open();
        search(first, "土");
        RecyclerView results = first.findViewById(R.id.recycler_view);
        // The term "土" matches two goods.
        await("results", () -> results.getAdapter() != null && results.getAdapter().getItemCount() == 2);

        // A new search screen shows the term; its chip, tapped before any view holds focus, searches again.
        SearchActivity s = start(SearchActivity.class);
        await("history", () -> chips(s).getChildCount() == 1);
        TextView chip = (TextView) chips(s).getChildAt(0);
        assertEquals("土", chip.getText().toString());
        // The rows are read straight after the click, so the chip's search must fill the list
        // without further waiting.
        click(chip);
        RecyclerView list = s.findViewById(R.id.recycler_view);
        View potato = row(list, 0);
        assertEquals("土豆", ((TextView) row(list, 0).findViewById(R.id.tv_goods_name)).getText().toString());
        assertEquals("土鸡蛋", ((TextView) row(list, 1).findViewById(R.id.tv_goods_name)).getText().toString());
        ViewGroup measures = potato.findViewById(R.id.ll_goods);
        // The second measure of "土豆" is priced 20.0.
        assertEquals("20.0", ((TextView) measures.getChildAt(1).findViewById(R.id.tv_goods_price)).getText().toString());
        // Expand 土豆's measures and add a bag.
        tap(potato.findViewById(R.id.iv_add));
        // Expanding the good shows the add icon on its measures.
        View add = measures.getChildAt(1).findViewById(R.id.iv_add_goods);
        assertEquals(View.VISIBLE, add.getVisibility());
        click(add); // at once after the guarded expand tap: the cart sync must still run
        // Advances the main looper 600 ms so delayed cart work runs; then the server is polled
        // until measure 402 has a count of 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        await("bag in the server cart", () -> cartCount(402) == 1);

        SearchActivity last = open();
        await("history", () -> chips(last).getChildCount() == 1);
        // The delete icon clears the history, leaving no chips.
        tap(last, R.id.iv_delete);
        await("history cleared", () -> chips(last).getChildCount() == 0);
    }

    @Test
    public void aSingleMeasureInTheCartShowsItsStepperWithoutTheAddIcon() {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        SearchActivity s = open();
        search(s, "菠菜");
        RecyclerView list = s.findViewById(R.id.recycler_view);
        // Adds the first measure of "菠菜" and lets the delayed cart sync run, as above.
        tap(((ViewGroup) row(list, 0).findViewById(R.id.ll_goods)).getChildAt(0).findViewById(R.id.iv_add_goods));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        await("spinach in the server cart", () -> cartCount(201) == 1);

        // Searching again shows the good with its count of 1: the stepper only.
        RecyclerView.Adapter<?> first = list.getAdapter();
        search(s, "菠菜");
        // A new search replaces the adapter, so the wait holds until a different instance is
        // attached.
        await("new results", () -> list.getAdapter() != first);
        View measure = ((ViewGroup) row(list, 0).findViewById(R.id.ll_goods)).getChildAt(0);
        assertEquals(View.VISIBLE, measure.findViewById(R.id.ll_add_goods).getVisibility());
        assertEquals(View.GONE, measure.findViewById(R.id.iv_add_goods).getVisibility());
    }
}
