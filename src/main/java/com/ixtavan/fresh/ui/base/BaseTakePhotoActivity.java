package com.ixtavan.fresh.ui.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;

import java.io.File;

/**
 * A BaseActivity that can take or pick a photo. Results come back through the
 * TakeResultListener callbacks the subclass implements.
 */
public abstract class BaseTakePhotoActivity extends BaseActivity implements TakePhoto.TakeResultListener {
    private TakePhoto takePhoto;
    /**
     * Where a captured photo is written: a fresh file in the cache directory.
     */
    protected Uri tempUri;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        File dir = new File(getCacheDir(), "photos");
        dir.mkdirs();
        tempUri = Uri.fromFile(new File(dir, System.currentTimeMillis() + ".jpg"));
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }
}
