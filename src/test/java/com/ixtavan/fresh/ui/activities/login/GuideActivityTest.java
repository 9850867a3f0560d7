/*
 * Runs without the stub server, because the guide needs no back end. The start button must be
 * hidden on the first page and shown on the last, and it must open a working login screen while
 * closing the guide.
 */
package com.ixtavan.fresh.ui.activities.login;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.ixtavan.fresh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void lastGuidePageButtonOpensLogin() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        View button = guide.findViewById(R.id.bt_guide);
        ViewPager pager = guide.findViewById(R.id.view_pager);
        assertEquals(View.GONE, button.getVisibility());

        // The last page's index is the page count minus one.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // Runs the posted page-change work that shows the button.
        shadowOf(guide.getMainLooper()).idle();
        assertEquals(View.VISIBLE, button.getVisibility());
        // A direct click with no idle, because starting the next screen and finishing happen at
        // once.
        button.performClick();

        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // Building Login from the guide's own intent proves that intent opens a usable screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertNotNull((EditText) login.findViewById(R.id.et_phone));
        assertNotNull((EditText) login.findViewById(R.id.et_password));
    }
}
