// Stand-in for Android-PickerView's OptionsPickerView (not served by any registry): only the members this app calls.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * A bottom dialog with up to three linked wheels: the second wheel lists items2.get(first) and
 * the third items3.get(first).get(second). Submit reports the three indexes.
 */
public class OptionsPickerView {
    private final OptionsPickerBuilder b;
    private List<?> items1;
    private List<? extends List<?>> items2;
    private List<? extends List<? extends List<?>>> items3;
    private final int[] selected = new int[3];
    private final NumberPicker[] wheels = new NumberPicker[3];
    private Dialog dialog;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        b = builder;
    }

    public void setPicker(List<?> options1, List<? extends List<?>> options2) {
        setPicker(options1, options2, null);
    }

    public void setPicker(List<?> options1, List<? extends List<?>> options2, List<? extends List<? extends List<?>>> options3) {
        items1 = options1;
        items2 = options2;
        items3 = options3;
        refresh();
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
        refresh();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        if (dialog == null)
            dialog = createDialog();
        refresh();
        dialog.show();
    }

    private List<?> column(int k) {
        if (k == 0)
            return items1;
        if (k == 1)
            return items2 == null || !inRange(items2, selected[0]) ? null : items2.get(selected[0]);
        if (items3 == null || !inRange(items3, selected[0]) || !inRange(items3.get(selected[0]), selected[1]))
            return null;
        return items3.get(selected[0]).get(selected[1]);
    }

    private static boolean inRange(List<?> list, int i) {
        return list != null && i >= 0 && i < list.size();
    }

    /** Clamps each index to its column, then shows the columns on the wheels. */
    private void refresh() {
        for (int k = 0; k < 3; k++) {
            List<?> list = column(k);
            int size = list == null ? 0 : list.size();
            selected[k] = Math.max(0, Math.min(selected[k], size - 1));
            NumberPicker wheel = wheels[k];
            if (wheel == null)
                continue;
            String[] texts = new String[Math.max(size, 1)];
            texts[0] = "";
            for (int i = 0; i < size; i++) {
                Object item = list.get(i);
                texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
            }
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setMaxValue(texts.length - 1);
            wheel.setDisplayedValues(texts);
            wheel.setValue(selected[k]);
            wheel.setWrapSelectorWheel(false);
            wheel.setVisibility(list == null ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * This stub always shows the picker in a Dialog docked at the bottom, with platform
     * NumberPickers as wheels. The library by default attaches its own WheelView picker to the
     * activity's decor view and uses a dialog only when set up as one.
     */
    private Dialog createDialog() {
        Context context = b.context;
        final Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(b.bgColor);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(b.titleBgColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = button(context, "取消", b.cancelColor);
        TextView title = new TextView(context);
        title.setText(b.titleText);
        title.setGravity(Gravity.CENTER);
        TextView submit = button(context, b.submitText, b.submitColor);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);
        View divider = new View(context);
        divider.setBackgroundColor(b.dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout row = new LinearLayout(context);
        for (int k = 0; k < 3; k++) {
            final int column = k;
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheel.setTextColor(b.textColorCenter);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, b.contentTextSize, context.getResources().getDisplayMetrics()));
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    selected[column] = newVal;
                    for (int j = column + 1; j < 3; j++)
                        selected[j] = 0;
                    refresh();
                }
            });
            wheels[k] = wheel;
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wheels moved without a change event (set in code) still count.
                for (int k = 0; k < 3; k++)
                    selected[k] = wheels[k].getValue();
                refresh();
                d.dismiss();
                if (b.listener != null)
                    b.listener.onOptionsSelect(selected[0], selected[1], selected[2], v);
            }
        });
        d.setContentView(root);
        Window window = d.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        return d;
    }

    private TextView button(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.subCalSize);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        view.setPadding(pad, pad, pad, pad);
        return view;
    }
}
