package com.ixtavan.fresh.widget.banner;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixtavan.fresh.bean.ADInfo;

import java.util.List;

/**
 * Endless image banner with dots and optional auto-advance (a support Fragment). Call
 * setCycle before setData; views are infos padded with the last in front and the first behind.
 */
public class CycleViewPager extends Fragment {
    private CycleBanner banner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        banner = new CycleBanner(inflater, container);
        return banner.root;
    }

    public void setCycle(boolean cycle) {
        banner.setCycle(cycle);
    }

    public boolean isCycle() {
        return banner.isCycle();
    }

    /**
     * listener may be null.
     */
    public void setData(List<ImageView> views, List<ADInfo> infos, ImageCycleViewListener listener) {
        banner.setData(views, infos, listener);
    }

    public void setWheel(boolean wheel) {
        banner.setWheel(wheel);
    }

    public void setTime(int time) {
        banner.setTime(time);
    }

    public void setIndicatorCenter() {
        banner.setIndicatorCenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        banner.setPaused(false);
    }

    @Override
    public void onPause() {
        banner.setPaused(true);
        super.onPause();
    }

    public interface ImageCycleViewListener {
        void onImageClick(ADInfo info, int position, View imageView);
    }
}
