/*
 * Opens the salesman picker for store 3, taps its second row and checks that the list held two
 * entries and that the activity finished with the salesman result code and that salesman's name
 * and id in the result intent.
 */
package com.ixtavan.fresh.ui.activities.login;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ixtavan.fresh.AppTestSupport;
import com.ixtavan.fresh.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoreTypeSalesmanActivityTest extends AppTestSupport {

    @Test
    public void salesmanPickerListsTheBranchsSalesmenAndReturnsTheChoice() {
        // The "type" extra selects the salesman mode and "storeId" selects the store whose
        // salesmen are listed. Reason pickers in other tests reuse this same activity with another
        // type.
        StoreTypeSalesmanActivity picker = start(StoreTypeSalesmanActivity.class, new Intent()
                .putExtra("type", "选择业务员").putExtra("storeId", 3));
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        // Row index 1 is the second of the two salesmen. The click alone finishes the picker, so
        // no separate confirm step exists.
        click(row(list, 1).findViewById(R.id.cl_type_name));
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(picker.isFinishing());
        assertEquals(StoreRegisterActivity.RESULTCODE_SALESMAN, shadowOf(picker).getResultCode());
        assertEquals("赵敏", shadowOf(picker).getResultIntent().getStringExtra("result"));
        assertEquals(5, shadowOf(picker).getResultIntent().getIntExtra("resultid", 0));
    }
}
