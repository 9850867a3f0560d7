// Stand-in for TwinklingRefreshLayout's ProgressLayout header (not served by any registry): only the members this app calls.
package com.lcodecore.tkrefreshlayout.header.progresslayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ProgressBar;

import com.lcodecore.tkrefreshlayout.IHeaderView;

/** A spinning circle tinted with the first scheme colour. */
public class ProgressLayout extends ProgressBar implements IHeaderView {
    public ProgressLayout(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public void setColorSchemeColors(int... colors) {
        if (colors.length > 0)
            setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
    }

    @Override
    public View getView() {
        return this;
    }
}
