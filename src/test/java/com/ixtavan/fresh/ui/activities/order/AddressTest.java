/*
 * Exercises the address screens against the stub server. Addresses are added through the editor,
 * and the list shows the first one as default. A phone number of the wrong length is refused, and
 * addresses can be edited, made default and deleted. The tests also cover a failed refresh that
 * clears the list, picking an address for the order commit screen, and the three-wheel region
 * picker. The helpers at the bottom start editors and lists, fill and save forms, spin the
 * picker's wheels, and lay out the RecyclerView so that row views exist before they are read.
 */
package com.ixtavan.fresh.ui.activities.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ixtavan.fresh.AppTestSupport;
import com.google.gson.JsonObject;
import com.ixtavan.fresh.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressTest extends AppTestSupport {

    @Test
    public void addedAddressShowsInListAndFirstIsDefault() {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        AddressManageActivity list = start(AddressManageActivity.class);
        // tv_right on the list opens an editor. The intent it started is then replayed into a real
        // editor activity, because the started activity does not run on its own here.
        tap(list.findViewById(R.id.tv_right));
        add(start(ModifyAddressActivity.class, awaitStarted(list, ModifyAddressActivity.class)), "张三", "13912345678", "中山路1号");
        assertEquals("地址添加成功！", lastToast());
        add(newEditor(), "李四", "13912345679", "中山路2号");

        list = list(2);
        assertEquals("张三", text(row(list, 0), R.id.text_item));
        assertEquals("13912345678", text(row(list, 0), R.id.tv_tel));
        // The address text is the picker's first region followed by the street. add() always
        // confirms the picker without spinning it, so the region part is the same for every added
        // address.
        assertEquals("北京市北京市东城区中山路1号", text(row(list, 0), R.id.text_addr));
        // Only the first address added becomes the default. The second one is listed without a
        // tick.
        assertTrue(tick(list, 0).isChecked());
        assertFalse(tick(list, 1).isChecked());
    }

    @Test
    public void invalidPhoneIsRefused() {
        ModifyAddressActivity editor = newEditor();
        // The phone number has ten digits, one short of the eleven used elsewhere. The check
        // rejects it before the form is saved, so the editor stays open.
        fill(editor, "张三", "1391234567", "中山路1号");
        tap(editor.findViewById(R.id.btn_save));
        assertEquals("请填写正确的联系方式", lastToast());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void editSetAnotherDefaultAndDelete() {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        add(newEditor(), "张三", "13912345678", "中山路1号");
        add(newEditor(), "李四", "13912345679", "中山路2号");

        AddressManageActivity list = list(2);
        // The edit button of row 0 opens the editor filled with that address. The test changes
        // only the name, and the telephone check below shows that the form was prefilled.
        tap(row(list, 0).findViewById(R.id.tv_edit));
        ModifyAddressActivity editor = start(ModifyAddressActivity.class, awaitStarted(list, ModifyAddressActivity.class));
        assertEquals("13912345678", text(editor, R.id.edit_tel));
        type(editor, R.id.edit_user, "张三丰");
        tap(editor.findViewById(R.id.btn_save));
        await("update", editor::isFinishing);
        assertEquals("地址修改成功！", lastToast());

        list = list(2);
        assertEquals("张三丰", text(row(list, 0), R.id.text_item));
        // Ticking another row sets it as the default and finishes the list. The consignee of the
        // new default is put in the result intent.
        tap(tick(list, 1));
        await("default set", list::isFinishing);
        assertEquals("李四", shadowOf(list).getResultIntent().getStringExtra("consignee"));
        list = list(2);
        assertFalse(tick(list, 0).isChecked());
        assertTrue(tick(list, 1).isChecked());

        tap(row(list, 0).findViewById(R.id.tv_edit));
        editor = start(ModifyAddressActivity.class, awaitStarted(list, ModifyAddressActivity.class));
        // In edit mode tv_right deletes the address. The editor then closes with a toast.
        tap(editor.findViewById(R.id.tv_right));
        await("delete", editor::isFinishing);
        assertEquals("地址已删除！", lastToast());
        list = list(1);
        assertEquals("李四", text(row(list, 0), R.id.text_item));
    }

    @Test
    public void failedRefreshEndsAndLeavesNoStaleRows() {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        add(newEditor(), "张三", "13912345678", "中山路1号");
        ActivityController<AddressManageActivity> screen = Robolectric.buildActivity(AddressManageActivity.class).setup();
        AddressManageActivity list = screen.get();
        await("1 row", () -> rows(list) == 1);
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // Idling 100 ms lets the RecyclerView lay out its rows, so the child count reflects the
        // adapter and not a pending layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, rv.getChildCount());

        // Once the server is stopped, the refresh that pause() and resume() trigger can only fail.
        server.stop();
        screen.pause().resume();
        // Child 1 of the refresh layout is taken as its header. It turns GONE once the refresh
        // ends, whatever the result.
        View header = ((ViewGroup) list.findViewById(R.id.refresh_layout)).getChildAt(1);
        await("the refresh to end", () -> header.getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // After the failed reload no rows stay on screen, so the list does not show data that the
        // server did not confirm.
        assertEquals(0, rv.getChildCount());
    }

    @Test
    public void pickedAddressReturnsToOrderCommit() {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        add(newEditor(), "张三", "13912345678", "中山路1号");
        add(newEditor(), "李四", "13912345679", "中山路2号");
        // This puts two of measure 101 in the server cart, so that the commit screen has goods to
        // order.
        post(server, "cart/put", "{\"ssu_list\":[{\"unique_id\":101,\"num\":2}]}");

        OrderCommitActivity commit = start(OrderCommitActivity.class);
        await("default address", () -> text(commit, R.id.text_user).equals("收货人： 张三"));
        tap(commit.findViewById(R.id.ll_addr));
        Intent request = awaitStarted(commit, AddressManageActivity.class);
        AddressManageActivity list = start(AddressManageActivity.class, request);
        await("rows", () -> rows(list) == 2);
        // Tapping a row body, as opposed to its tick, returns that address to the caller and
        // closes the list.
        tap(row(list, 1));
        assertTrue(list.isFinishing());
        // The picked result is handed to the commit screen by hand with receiveResult, using the
        // same request intent.
        shadowOf(commit).receiveResult(request, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("收货人： 李四", text(commit, R.id.text_user));
        assertEquals("13912345679", text(commit, R.id.tv_tel));
        assertEquals("收货地址： 北京市北京市东城区中山路2号", text(commit, R.id.text_addr));

        tap(commit.findViewById(R.id.tv_commit));
        await("order submitted", commit::isFinishing);
        int order = awaitStarted(commit, OrderPayActivity.class).getIntExtra("order_id", 0);
        JsonObject details = post(server, "orderdetail/findbyid", "id=" + order);
        // The submitted order carries the picked address, which shows that the choice reached the
        // server and not only the screen.
        assertEquals("李四", details.getAsJsonObject("data").get("receiver").getAsString());
    }

    @Test
    public void regionPickerFillsProvinceCityAndDistrict() {
        ModifyAddressActivity editor = newEditor();
        NumberPicker[] wheels = openPicker(editor);
        spin(wheels[0], "浙江省");
        // Spinning the province wheel reloads the city wheel with only that province's cities.
        assertEquals(Arrays.asList("杭州市", "宁波市"), Arrays.asList(wheels[1].getDisplayedValues()));
        spin(wheels[1], "宁波市");
        spin(wheels[2], "北仑区");
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "确定").get(0));
        assertEquals("浙江省宁波市北仑区", text(editor, R.id.text_province));

        // Reopening the picker must start from the last confirmed region, not from the first one.
        wheels = openPicker(editor);
        assertEquals("浙江省", wheels[0].getDisplayedValues()[wheels[0].getValue()]);
        assertEquals("宁波市", wheels[1].getDisplayedValues()[wheels[1].getValue()]);
        assertEquals("北仑区", wheels[2].getDisplayedValues()[wheels[2].getValue()]);
    }

    /**
     * The isAdd extra puts the editor in add mode. Without sign-in this is enough for the local
     * phone check test.
     */
    private static ModifyAddressActivity newEditor() {
        return start(ModifyAddressActivity.class, new Intent().putExtra("isAdd", true));
    }

    private static void fill(ModifyAddressActivity editor, String name, String tel, String street) {
        type(editor, R.id.edit_user, name);
        type(editor, R.id.edit_tel, tel);
        type(editor, R.id.edit_receiving_address, street);
    }

    /** Fills the form, takes the picker's first region and saves. */
    private static void add(ModifyAddressActivity editor, String name, String tel, String street) {
        fill(editor, name, tel, street);
        // The picker is confirmed without spinning, which keeps each wheel's first value.
        openPicker(editor);
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "确定").get(0));
        tap(editor.findViewById(R.id.btn_save));
        // Saving goes through the server, so the test waits for the editor to finish rather than
        // checking right after the tap.
        await("address saved", editor::isFinishing);
    }

    /**
     * Tapping the region field opens the dialog. Its NumberPickers come back in view-tree order,
     * which the tests use as province, city and district at indexes 0, 1 and 2.
     */
    private static NumberPicker[] openPicker(ModifyAddressActivity editor) {
        tap(editor.findViewById(R.id.text_province));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return find(dialog.getWindow().getDecorView(), NumberPicker.class, null).toArray(new NumberPicker[0]);
    }

    /** Turns a wheel to the item, as a finger would (the change is reported). */
    private static void spin(NumberPicker wheel, String item) {
        int old = wheel.getValue(), to = Arrays.asList(wheel.getDisplayedValues()).indexOf(item);
        wheel.setValue(to);
        // NumberPicker.setValue does not notify the change listener, so the listener is called by
        // hand with the old and new index. idle() then runs whatever the listener posted.
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, to);
        idle();
    }

    /**
     * Walks the tree depth first, parent before children, and collects every view of the given
     * type. A null text matches any view. A non-null text is compared against TextView.getText, so
     * in that case type must be a TextView or a subclass of it.
     */
    private static <V extends View> List<V> find(View root, Class<V> type, String text) {
        List<V> out = new ArrayList<>();
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) root).getChildAt(i), type, text));
            }
        }
        return out;
    }

    /** Opens the address list and waits for its n rows. */
    private static AddressManageActivity list(int n) {
        AddressManageActivity list = start(AddressManageActivity.class);
        // Waits on the adapter's item count, which is updated once the list response arrives.
        await(n + " rows", () -> rows(list) == n);
        return list;
    }

    private static int rows(AddressManageActivity list) {
        // This counts adapter items, not laid-out child views, so it does not depend on layout
        // having run.
        return ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    private static View row(AddressManageActivity list, int i) {
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // The list is measured and laid out at a fixed 1080x1920 size so that view holders are
        // bound. findViewHolderForAdapterPosition returns null for a position that has no bound
        // holder, so only rows that fit in that area can be read.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static CheckBox tick(AddressManageActivity list, int i) {
        return row(list, i).findViewById(R.id.cb_box);
    }

    /**
     * This reads a TextView inside a row view. It is not limited to activities, which is why it
     * takes a View.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
