// Stand-in for Android-PickerView's IPickerViewData (not served by any registry): only the members this app calls.
package com.contrarywind.interfaces;

/** An item that names its own text in a picker wheel. */
public interface IPickerViewData {
    String getPickerViewText();
}
