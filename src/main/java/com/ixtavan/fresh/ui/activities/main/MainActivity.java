/*
 * Hosts the main screen: a NavFragment declared in the layout shows tab content in the
 * R.id.content container, and this activity selects tabs from the launch intent and from intents
 * delivered later. It registers on the default EventBus in onCreate and unregisters in onDestroy.
 * Between those calls, a FinishRefresh event that names "MainActivity" closes it.
 */
package com.ixtavan.fresh.ui.activities.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import butterknife.ButterKnife;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.application.MyApplication;
import com.ixtavan.fresh.event.FinishRefresh;
import com.ixtavan.fresh.listener.OnTagChangedListener;
import com.ixtavan.fresh.ui.fragment.NavFragment;
import com.ixtavan.fresh.utils.ToastUtil;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends RxAppCompatActivity implements OnTagChangedListener {
    private static final String TAG = "MainActivity";

    NavFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        EventBus.getDefault().register(this);
        // The layout must declare a NavFragment with id fragment, or this cast or the next call
        // fails. setTab depends on this field, so it only works once this line has run.
        fragment = (NavFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        fragment.setOnTagChangedListener(this);
        fragment.setUp(this, getSupportFragmentManager(), R.id.content);

        MyApplication.getInstance().addActivity(this);
        getIntent().getExtras();
        if (getIntent().getExtras() != null) {
            // At launch, only a tab value of 3 is acted on. Any other value, or no "tab" extra
            // (which reads as 0), leaves the fragment's own initial selection.
            int index = getIntent().getExtras().getInt("tab", 0);
            if (index == 3) {
                setTab(3);
            }
        }
    }

    @Override
    public void setTitle(String title) {

    }

    public void setTab(int index) {
        fragment.doSelect(index);
    }

    public void getShoppingCartView() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The "tab" key is read both as a nested Bundle and as an int. An intent holds one value
        // per key, so at most one of the two branches applies. A missing or non-int value reads as
        // -1, which is skipped.
        Bundle bundle = intent.getBundleExtra("tab");
        int index = intent.getIntExtra("tab", -1);
        if (bundle != null) {
            Log.e(TAG, "onNewIntent: " + bundle.getInt("tab", 0));
            setTab(bundle.getInt("tab", 0));
        }
        if (index >= 0) {
            Log.e(TAG, "onNewIntent: " + index);
            setTab(index);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ToastUtil.cancelToast();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void setFinishRefresh(FinishRefresh finish) {
        // The event carries the class name as its TAG string, so another screen can close this one
        // by posting a FinishRefresh with "MainActivity".
        if (finish.getClassName().equals(TAG)) {
            finish();
        }
    }
}
