/*
 * Pops up a grid of dish categories below an anchor view and reports taps on them. The constructor
 * both builds and shows the popup, so it opens at once; listeners passed to the setters afterwards
 * are read only when a tap or dismissal happens. The entry at the position held in
 * MyApplication.dish_type_postion at construction is drawn in the primary color, and that
 * highlight does not move when another entry is tapped. Tapping the arrow or the list area closes
 * the popup, and every dismissal notifies the OnIsDismissListener if one is set.
 */
package com.ixtavan.fresh.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.application.MyApplication;
import com.ixtavan.fresh.net.models.HomeCategory;

import java.util.List;

public class DishTypeWindow {

    private PopupWindow mPopupwindow;
    /**
     * Highlighted grid position, copied once from MyApplication.dish_type_postion.
     */
    private int defaultItem;
    private OnSortItemClickListener IListener;
    private OnIsDismissListener isDismiss;
    private Context mCtx;

    private List<HomeCategory.Data> localArrayList;
    private View ll_sort;

    public DishTypeWindow(Context context, View ll, List<HomeCategory.Data> localArrayList) {
        this.mCtx=context;
        this.ll_sort=ll;
        this.localArrayList=localArrayList;
        defaultItem = MyApplication.dish_type_postion;
        initDate();
    }

    /**
     * Becomes true on the first dismissal and is never reset, so the dismiss listener always
     * receives true.
     */
    private boolean isdismiss = false;

    public void setOnIsDismissListener(OnIsDismissListener isDismiss) {
        this.isDismiss = isDismiss;
    }

    public void dismiss() {
        mPopupwindow.dismiss();
    }


    private void initDate() {
        View ll_popup = View.inflate(mCtx, R.layout.poppup_dish_type, null);
        mPopupwindow = new PopupWindow(ll_popup, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ColorDrawable cd = new ColorDrawable(0x000000);
        mPopupwindow.setBackgroundDrawable(cd);//设置空的背景,点击其他地方popupwindow消失
        mPopupwindow.setFocusable(true);// 使其获取焦点
        mPopupwindow.setOutsideTouchable(false);
        mPopupwindow.setContentView(ll_popup);
        // This background replaces the ColorDrawable set a few lines above.
        mPopupwindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupwindow.setAnimationStyle(R.style.AnimationPreview);//加动画
        int mHeight = 0;
        // Above API level N the height is set to the space left under the anchor, e.g. a
        // 1920-pixel screen with the anchor's visible bottom at 400 gives 1520. This must run
        // before showAsDropDown so the popup opens at that size.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            ll_sort.getGlobalVisibleRect(visibleFrame);
            mHeight = ll_sort.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            mPopupwindow.setHeight(mHeight);
        }
        // Shown immediately, so the anchor must already be attached and laid out for its visible
        // rectangle and the drop-down position to be meaningful.
        mPopupwindow.showAsDropDown(ll_sort);//显示
        mPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                isdismiss = true;
                if (isDismiss != null) {
                    isDismiss.IsDismiss(isdismiss);
                }
            }
        });
        GridView mainDishGV = (GridView) ll_popup.findViewById(R.id.gridView);
        ll_popup.findViewById(R.id.iv_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupwindow.dismiss();
            }
        });
        ll_popup.findViewById(R.id.list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupwindow.dismiss();
            }
        });
        mainDishGV.setAdapter(new SortAdapter());
        mainDishGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // IListener is called without a null check, so setSortOnItemClickListener must be
                // called before the user can tap an item; the item is taken straight from
                // localArrayList by position.
                IListener.onItemClick(position, localArrayList.get(position));
            }
        });
    }



    /**
     * Binds each category name from localArrayList; the item click handler reads the list itself
     * rather than going through getItem.
     */
    class SortAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return localArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are inflated once and reused with their ViewHolder kept in the view tag, so
            // text and color must both be set on every bind.
            if (convertView == null) {
                convertView = View.inflate(mCtx, R.layout.item_dish_type, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_pop_sort = (TextView) convertView.findViewById(R.id.tv_pop_sort);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_pop_sort.setText(localArrayList.get(position).getCategoryName());
            // Both branches set the color because a reused row may still carry the highlight from
            // another position.
            if (position == defaultItem) {
                viewHolder.tv_pop_sort.setTextColor(mCtx.getResources().getColor(R.color.colorPrimary));
            } else {
                viewHolder.tv_pop_sort.setTextColor(mCtx.getResources().getColor(R.color.six));
            }
            return convertView;
        }
    }

    static class ViewHolder {
        TextView tv_pop_sort;
    }

    public interface OnSortItemClickListener {
        void onItemClick(int position, HomeCategory.Data data);
    }

    public void setSortOnItemClickListener(OnSortItemClickListener IListener) {
        this.IListener = IListener;
    }

    public interface OnIsDismissListener {
        public void IsDismiss(boolean isdismiss);
    }
}
