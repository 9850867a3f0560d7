/*
 * Shows each HomeCategory.Data in the list as a grid cell with the category name and an icon that
 * ImageTools loads through Glide. getCount and getItem read the list the constructor stored, so
 * changes to that list appear after the adapter is told its data changed.
 */
package com.ixtavan.fresh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.net.models.HomeCategory;
import com.ixtavan.fresh.utils.ImageTools;

import java.util.List;

/**
 * The home category grid: icon and name of each top category.
 */
public class MainDishGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<HomeCategory.Data> data;

    public MainDishGridViewAdapter(Context context, List<HomeCategory.Data> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the grid offers no recycled cell. A recycled cell still shows the
        // previous category, so the name and the icon are set again on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_main_category, parent, false);
        }
        HomeCategory.Data category = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_category_name)).setText(category.getCategoryName());
        ImageTools.showImageByGlide(context, (ImageView) convertView.findViewById(R.id.iv_category_icon), category.getCategoryIcon());
        return convertView;
    }
}
