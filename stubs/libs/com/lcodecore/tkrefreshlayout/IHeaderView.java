// Stand-in for TwinklingRefreshLayout's IHeaderView (not served by any registry): only the members this app calls.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

/** The indicator shown at the top while refreshing. */
public interface IHeaderView {
    View getView();
}
