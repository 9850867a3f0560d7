/*
 * Creates one centre-cropped ImageView per banner image and hands the url to ImageTools to load
 * into it.
 */
package com.ixtavan.fresh.widget.banner;

import android.content.Context;
import android.widget.ImageView;

import com.ixtavan.fresh.utils.ImageTools;

/**
 * Builds the banner's page views.
 */
public class ViewFactory {

    public static ImageView getImageView(Context context, String url) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageTools.showImageByGlide(context, imageView, url);
        return imageView;
    }
}
