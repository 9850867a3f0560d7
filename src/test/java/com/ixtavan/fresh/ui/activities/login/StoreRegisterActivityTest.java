/*
 * Registers a new store through every screen: phone and agreement, SMS code, password, then the
 * store form. The form needs a branch from the dialog, a type and a salesman from the shared
 * picker, and a region from the wheel dialog before it submits and lands on Main. The second test
 * checks the form's behaviour before branch stores arrive and when the server has none.
 */
package com.ixtavan.fresh.ui.activities.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ixtavan.fresh.AppTestSupport;
import com.ixtavan.fresh.R;
import com.ixtavan.fresh.ui.activities.main.MainActivity;
import com.ixtavan.fresh.utils.Constant;
import com.ixtavan.fresh.utils.PreferenceUtil;
import com.ixtavan.fresh.widget.SelectStoreDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoreRegisterActivityTest extends AppTestSupport {
    /**
     * A phone not yet known to the stub, so registration is allowed.
     */
    private static final String PHONE = "13912345678";

    @Test
    public void registrationFromPhoneToStoreLogsInOnMain() {
        phoneWithDeviceId("860000000000002");
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_register);
        CodeLoginRegisterActivity reg = start(CodeLoginRegisterActivity.class, awaitStarted(login, CodeLoginRegisterActivity.class));
        // In register mode this field takes the phone first and, after the code check, the
        // password.
        type(reg, R.id.et_phone_password, PHONE);
        View next = reg.findViewById(R.id.bt_next);
        // Next stays disabled until the agreement box is ticked.
        assertFalse(next.isEnabled());
        assertTrue(reg.findViewById(R.id.cb_box).isShown());
        tap(reg, R.id.cb_box);
        assertTrue(next.isEnabled());
        tap(next);
        Intent sendCode = awaitStarted(reg, SendCodeActivity.class);
        SendCodeActivity code = start(SendCodeActivity.class, sendCode);
        tap(code, R.id.tv_send_code);
        await("SMS code", () -> server.lastSmsCode(PHONE) != null);
        type(code, R.id.et_code, server.lastSmsCode(PHONE));
        tap(code, R.id.bt_next);
        await("code checked", code::isFinishing);
        // SendCode reports the checked code through its result, which is passed to the phone step
        // by hand.
        shadowOf(reg).receiveResult(sendCode, shadowOf(code).getResultCode(), null);
        type(reg, R.id.et_phone_password, "fresh88");
        tap(next);
        StoreRegisterActivity store = start(StoreRegisterActivity.class, awaitStarted(reg, StoreRegisterActivity.class));

        // The branch-store dialog opens by itself once the stores arrive from the server.
        await("branch store dialog", () -> ShadowDialog.getLatestDialog() instanceof SelectStoreDialog);
        Dialog branches = ShadowDialog.getLatestDialog();
        // Row 2 becomes store id 3 in the final assertion.
        click(row(branches.findViewById(R.id.recycler_view), 2).findViewById(R.id.cl_select_location));
        tap(branches.findViewById(R.id.tv_true));
        type(store, R.id.et_store_name, "晨光果蔬");
        type(store, R.id.et_store_contacts, "周丽");
        type(store, R.id.et_contact_phone, PHONE);
        type(store, R.id.et_detailed_address, "建国路99号");
        // Type row 1 is 超市, and salesman row 0 is 刘洋 with sale id 4.
        pick(store, R.id.tv_select_store_type, 1);
        pick(store, R.id.tv_select_salesman, 0);
        tap(store, R.id.tv_select_location);
        // The region dialog's wheels and its 确定 button are found by walking its view tree.
        List<View> views = views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>());
        ((NumberPicker) views.stream().filter(v -> v instanceof NumberPicker).toArray()[2]).setValue(2);
        click(views.stream().filter(v -> v instanceof TextView && "确定".equals(((TextView) v).getText().toString())).findFirst().get());
        assertEquals("北京市北京市朝阳区", text(store, R.id.tv_select_location));
        tap(store, R.id.bt_store_true);

        awaitStarted(store, MainActivity.class);
        assertTrue(store.isFinishing() && login.isFinishing());
        User u = server.users.byPhone(PHONE);
        // The pipe-joined line checks every picked value in one assertion: the name typed, type
        // 超市, store 3, salesman 4 刘洋 and county 朝阳区.
        assertEquals("晨光果蔬|超市|3|4|刘洋|朝阳区", u.storeName + "|" + u.storeType + "|" + u.storeId + "|" + u.saleId + "|" + u.saleName + "|" + u.county);
        assertEquals(u.token, PreferenceUtil.getInstance(store).getStringValue(Constant.TOKEN));
    }

    @Test
    public void noSalesmanBeforeTheBranchStoresAndNoFormWithoutThem() {
        Intent form = new Intent().putExtra("mobile", PHONE).putExtra("password", "fresh88");
        StoreRegisterActivity store;
        // While this block holds the server object's monitor the branch-store answer is held back,
        // so the salesman tap comes first and must start no picker.
        synchronized (server) { // the branch stores are still on their way
            store = start(StoreRegisterActivity.class, form);
            click(store, R.id.tv_select_salesman);
            assertNull(shadowOf(store).getNextStartedActivity());
        }
        // Once the answer arrives, the dialog opens and the form stays open.
        await("branch store dialog", () -> ShadowDialog.getLatestDialog() instanceof SelectStoreDialog);
        assertFalse(store.isFinishing());

        ((List<?>) ReflectionHelpers.getField(server.users, "stores")).clear();
        StoreRegisterActivity none = start(StoreRegisterActivity.class, form);
        await("the form to close", none::isFinishing);
    }

    /** Opens the shared picker from a row of the form, taps one of its rows and hands the result back. */
    private void pick(Activity form, int field, int position) {
        tap(form, field);
        Intent intent = awaitStarted(form, StoreTypeSalesmanActivity.class);
        StoreTypeSalesmanActivity picker = start(StoreTypeSalesmanActivity.class, intent);
        click(row(picker.findViewById(R.id.recycler_view), position).findViewById(R.id.cl_type_name));
        // Robolectric does not carry results between separately built activities, so the picker's
        // result is handed back to the form here.
        shadowOf(form).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Adds the view and all its descendants to out in pre-order and returns that same list.
     */
    private static List<View> views(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), out);
        return out;
    }
}
