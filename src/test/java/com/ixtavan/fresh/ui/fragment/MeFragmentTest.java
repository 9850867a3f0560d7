package com.ixtavan.fresh.ui.fragment;

import android.view.View;

import com.ixtavan.fresh.AppTestSupport;
import com.ixtavan.fresh.R;
import com.ixtavan.fresh.ui.activities.main.MainActivity;

import org.junit.Test;

import stubserver.User;

import static org.junit.Assert.assertEquals;

public class MeFragmentTest extends AppTestSupport {

    /** A user without an avatar still gets the unread dot. */
    @Test
    public void meTabShowsServerNameAndUnreadDot() {
        User u = server.users.byPhone(DEMO_PHONE);
        u.headPicture = null;
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.nb_me);
        await("the customer name", () -> u.storeName.equals(text(main, R.id.tv_phone)));
        assertEquals(1, server.account.unread(u));
        // The Me tab's own dot, set by the same answer as the name (home's dot comes from another request).
        View me = main.getSupportFragmentManager().findFragmentByTag(MeFragment.class.getName()).getView();
        assertEquals(View.VISIBLE, me.findViewById(R.id.view_msg).getVisibility());
    }
}
