/*
 * An EditText that shows a clear icon on its right while it is focused and not empty, and empties
 * itself when that icon is tapped. Focus changes and text changes both decide the icon's
 * visibility; the icon drawable is kept in a field and added or removed through
 * setCompoundDrawables.
 */
package com.ixtavan.fresh.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixtavan.fresh.R;

/**
 * EditText with a clear icon on the right, shown while it has focus and holds text; tapping the
 * icon empties the field.
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener {
    private Drawable clear;
    private boolean focused;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 2 is the right-hand drawable; one set in the layout is used as the clear icon,
        // otherwise the default icon.
        clear = getCompoundDrawables()[2];
        if (clear == null) {
            clear = ContextCompat.getDrawable(context, R.drawable.icon_edit_clear);
        }
        // setCompoundDrawables draws nothing without bounds, so the intrinsic size is set once
        // here.
        clear.setBounds(0, 0, clear.getIntrinsicWidth(), clear.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        focused = hasFocus;
        setClearIconVisible(hasFocus && getText() != null && getText().length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Counts a release only inside the icon's strip: between the start of the right compound
        // padding and the inner right padding. While the icon is hidden the field acts as a normal
        // EditText.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()
                && event.getX() < getWidth() - getPaddingRight()) {
            // Triggers onTextChanged, which hides the icon while the field is focused.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and swaps only the right one.
        setCompoundDrawables(d[0], d[1], visible ? clear : null, d[3]);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        // Also runs from the super constructor, before clear is set; focused is still false then.
        if (focused) {
            setClearIconVisible(text.length() > 0);
        }
    }
}
