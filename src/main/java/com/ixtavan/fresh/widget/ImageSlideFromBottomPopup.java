/*
 * Builds a full-width popup from the photo-choice layout and routes its three buttons to one click
 * handler. showPopupWindow anchors it to the bottom of the activity's window. A tap is passed on
 * as an event, not handled here.
 */
package com.ixtavan.fresh.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.event.WorkEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Bottom popup offering camera, album or cancel. A tap posts WorkEvent(1, view id) on EventBus
 * for the activity to act on, and closes the popup.
 */
public class ImageSlideFromBottomPopup extends PopupWindow implements View.OnClickListener {
    /**
     * Used only to reach the decor view that showPopupWindow anchors the popup to.
     */
    private final Activity activity;

    public ImageSlideFromBottomPopup(Activity activity) {
        // The trailing true makes the popup focusable, so it receives key input such as Back while
        // shown.
        super(View.inflate(activity, R.layout.popup_select_photo, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        // A non-null background drawable works with setOutsideTouchable so that outside taps
        // dismiss the popup; transparent keeps the layout's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setAnimationStyle(android.R.style.Animation_InputMethod);
        getContentView().findViewById(R.id.take_photo).setOnClickListener(this);
        getContentView().findViewById(R.id.choose_photo).setOnClickListener(this);
        getContentView().findViewById(R.id.cancel).setOnClickListener(this);
    }

    public void showPopupWindow() {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Receivers tell camera, album and cancel apart by the view id in the second argument;
        // cancel posts an event too.
        EventBus.getDefault().post(new WorkEvent(1, v.getId()));
        dismiss();
    }
}
