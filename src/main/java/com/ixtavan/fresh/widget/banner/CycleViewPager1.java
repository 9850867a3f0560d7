package com.ixtavan.fresh.widget.banner;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixtavan.fresh.bean.ADInfo;

import java.util.List;

/**
 * Endless image banner with dots and optional auto-advance (a platform Fragment). Call
 * setCycle before setData; views are infos padded with the last in front and the first behind.
 */
public class CycleViewPager1 extends Fragment {
    private CycleBanner banner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        banner = new CycleBanner(inflater, container);
        return banner.root;
    }

    public void setCycle(boolean cycle) {
        banner.setCycle(cycle);
    }

    /**
     * listener may be null.
     */
    public void setData(List<ImageView> views, List<ADInfo> infos, CycleViewPager.ImageCycleViewListener listener) {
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
}
