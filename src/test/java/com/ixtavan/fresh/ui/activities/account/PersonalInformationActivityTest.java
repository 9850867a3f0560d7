/*
 * Edits the store profile opened from the account centre. One test saves a new name, contact phone
 * and store type and checks the server's User. The other picks a type, backs out of editing, then
 * saves and checks that the original type id was sent. Type picks go through the shared picker
 * activity, whose result is handed back by hand.
 */
package com.ixtavan.fresh.ui.activities.account;

import com.ixtavan.fresh.AppTestSupport;
import com.ixtavan.fresh.R;
import com.ixtavan.fresh.ui.activities.login.StoreTypeSalesmanActivity;

import org.junit.Test;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class PersonalInformationActivityTest extends AppTestSupport {

    @Test
    public void editedProfileIsSaved() {
        User u = server.users.byPhone(DEMO_PHONE);
        PersonalInformationActivity info = open(u);

        // The right title item switches the form into editing; the store name field is checked to
        // be disabled again after saving.
        tap(info, R.id.tv_right);
        type(info, R.id.et_store_name, "鲜味大馆");
        type(info, R.id.et_contact_phone, "13900009999");
        pickSecondType(info);

        tap(info, R.id.bt_save);
        await("the save", () -> "修改成功".equals(lastToast()));
        assertEquals("鲜味大馆", u.storeName);
        assertEquals("13900009999", u.contactInfo);
        // Row 1 of the picker, 超市, has type id 2 on the stub server.
        assertEquals(2, u.storeTypeId);
        assertFalse(info.findViewById(R.id.et_store_name).isEnabled());
    }

    @Test
    public void typePickedInACancelledEditIsNotSaved() {
        User u = server.users.byPhone(DEMO_PHONE);
        // Keeps the type id from before the edit to compare after the second save.
        int type = u.storeTypeId;
        PersonalInformationActivity info = open(u);
        tap(info, R.id.tv_right);
        pickSecondType(info);
        // Backing out cancels the edit, so the label must show the server's type again.
        info.onBackPressed();
        assertEquals(u.storeType, text(info, R.id.tv_select_store_type));

        // Saves without picking anything; if the cancelled pick were still held, the server would
        // get id 2 instead of the original id.
        tap(info, R.id.tv_right);
        tap(info, R.id.bt_save);
        await("the save", () -> "修改成功".equals(lastToast()));
        assertEquals(type, u.storeTypeId);
    }

    /** Signs in and opens the profile from the account centre. */
    private static PersonalInformationActivity open(User u) {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        AccountCenterActivity account = start(AccountCenterActivity.class);
        tap(account, R.id.tv_personal_information);
        PersonalInformationActivity info = start(PersonalInformationActivity.class, awaitStarted(account, PersonalInformationActivity.class));
        // The profile arrives asynchronously, so the test waits until the server's store name
        // shows in the field.
        await("the profile", () -> u.storeName.equals(text(info, R.id.et_store_name)));
        assertEquals(u.storeType, text(info, R.id.tv_select_store_type));
        return info;
    }

    /** Picks 超市, the second store type, in the shared picker. */
    private static void pickSecondType(PersonalInformationActivity info) {
        tap(info, R.id.tv_select_store_type);
        Intent pick = awaitStarted(info, StoreTypeSalesmanActivity.class);
        StoreTypeSalesmanActivity types = start(StoreTypeSalesmanActivity.class, pick);
        RecyclerView list = types.findViewById(R.id.recycler_view);
        // The stub serves four store types, so the test waits until all of them are listed before
        // tapping a row.
        await("the store types", () -> list.getAdapter().getItemCount() == 4);
        tap(row(list, 1).findViewById(R.id.cl_type_name));
        // Robolectric does not carry a result between separately built activities, so the picker's
        // result code and intent are passed to the profile screen here.
        shadowOf(info).receiveResult(pick, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals("超市", text(info, R.id.tv_select_store_type));
    }
}
