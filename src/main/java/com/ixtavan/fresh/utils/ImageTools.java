/*
 * Static helpers that put images into ImageViews: remote or local loading through the xUtils image
 * manager, a size-limited local decode with BitmapFactory, and a full-screen preview dialog that
 * reuses the xUtils loader.
 */
package com.ixtavan.fresh.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Image loading through xUtils; a URL or a local file path both work.
 */
public class ImageTools {

    /**
     * context is not used; the xUtils image manager does the loading and binding.
     */
    public static void showImageByGlide(Context context, ImageView imageView, String url) {
        x.image().bind(imageView, url);
    }

    /**
     * errorRes is the drawable shown if loading fails.
     */
    public static void showImageByGlide(Context context, ImageView imageView, String url, int errorRes) {
        ImageOptions options = new ImageOptions.Builder()
                .setFailureDrawableId(errorRes)
                .build();
        x.image().bind(imageView, url, options);
    }

    /**
     * Shows a local image file, decoded at most about 1024 px on its longer side.
     */
    public static void showImageBitmap(Context context, ImageView imageView, String localPath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this pass only fills outWidth and outHeight and returns no
        // bitmap.
        BitmapFactory.decodeFile(localPath, opts);
        int sample = 1;
        while (Math.max(opts.outWidth, opts.outHeight) / sample > 1024) sample *= 2;
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        imageView.setImageBitmap(BitmapFactory.decodeFile(localPath, opts));
    }

    /**
     * Opens a full-screen preview of the image; a tap closes it.
     */
    public static void initImageView(Context context, String url) {
        // final so the click listener can dismiss it.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Loading is asynchronous; the dialog opens at once and the image appears when it arrives.
        showImageByGlide(context, imageView, url);
        dialog.show();
    }
}
