/*
 * Shows the first-run guide as ViewPager pages with a CircleIndicator and reveals the start button
 * only when the indicator reports the last page. Pressing the button opens LoginActivity, stores
 * is_first as false through PreferenceUtil and closes the guide.
 */
package com.ixtavan.fresh.ui.activities.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.adapter.SamplePagerAdapter;
import com.ixtavan.fresh.utils.PreferenceUtil;
import com.ixtavan.fresh.widget.CircleIndicator;

public class GuideActivity extends Activity implements View.OnClickListener {
	private Button bt_guide;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
		setContentView(R.layout.activity_guide);
		bt_guide = (Button) findViewById(R.id.bt_guide);
		bt_guide.setOnClickListener(this);

		ViewPager viewpager = (ViewPager) findViewById(R.id.view_pager);
		CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);
		viewpager.setAdapter(new SamplePagerAdapter());
		// A false report hides the button again, for example after swiping back from the last
		// page.
		indicator.setOnIsLastListener(new CircleIndicator.OnIsLastListener() {
			@Override
			public void IsLast(boolean isLast) {
				if (isLast) {
					bt_guide.setVisibility(View.VISIBLE);
				} else {
					bt_guide.setVisibility(View.GONE);
				}
			}
		});
		indicator.setViewPager(viewpager);
		viewpager.setCurrentItem(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_guide:
			startActivity(new Intent(GuideActivity.this, LoginActivity.class));
			// Stored before finish, so the flag is written when the guide closes by this button.
			PreferenceUtil.getInstance(this).setObjectValue("is_first", false);
			finish();
			break;
		}
	}

}
