/*
 * Feeds three fixed guide pictures to a ViewPager. Each page is a plain ImageView that is built on
 * demand, added to the container and returned as its own page key, then removed when the pager
 * drops it.
 */
package com.ixtavan.fresh.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixtavan.fresh.R;

/**
 * The first-run guide pages, one full-screen picture each.
 */
public class SamplePagerAdapter extends PagerAdapter {

    private final int[] pages = {R.mipmap.guide_1, R.mipmap.guide_2, R.mipmap.guide_3};

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(pages[position]);
        // In a PagerAdapter the adapter must add the page itself; without this the page stays
        // blank.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
