/*
 * Hands WeChat's pay intent to the application's message API, which calls onReq or onResp back on
 * this activity. Only the response does anything: it posts to the default EventBus and closes the
 * screen.
 */
package com.ixtavan.fresh.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixtavan.fresh.application.MyApplication;
import com.ixtavan.fresh.event.WorkEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * Started by WeChat with the pay result; passes errCode on as WorkEvent(3, errCode).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().getMsgApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the relaunching intent so later getIntent calls return it rather than the one
        // that created the activity.
        setIntent(intent);
        MyApplication.getInstance().getMsgApi().handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        EventBus.getDefault().post(new WorkEvent(3, resp.errCode));
        // Finishes right after posting so the transparent hand-off screen does not stay on the
        // back stack.
        finish();
    }
}
