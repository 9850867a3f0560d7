// Stand-in for Android-PickerView's OnOptionsSelectListener (not served by any registry): only the members this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** The chosen index of each wheel (0 for a missing wheel); v is the submit button. */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
