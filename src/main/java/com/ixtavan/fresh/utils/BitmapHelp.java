/*
 * Wraps the xUtils image loader and a set of bitmap conversions behind static helpers. Each
 * LoadImage overload gets its ImageOptions from getImageOptions and fetches the image
 * asynchronously. The first overload lets the library bind the result to the view. The others
 * fetch a drawable and set it on the view themselves. The remaining helpers decode raw resources,
 * turn bitmaps, drawables and streams into bytes or bitmaps, and scale a bitmap on a background
 * thread, reporting through the nested listener interfaces.
 */
package com.ixtavan.fresh.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.ImageView;

import com.ixtavan.fresh.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Holds only static helpers; the private constructor below stops anyone creating an instance.
 */
public class BitmapHelp {
    private static ImageOptions imageOptions;

    private BitmapHelp() {

    }

    /**
     * Always uses CENTER_CROP, and the library's bind puts the drawable into imageView itself, so
     * the listener's onSuccess only reports the result and does not touch the view.
     */
    public static void LoadImage(final ImageView imageView, String url, final OnLoadListener
            loadListener) {

        x.image().bind(imageView, url, getImageOptions(ImageView.ScaleType.CENTER_CROP), new
                Callback.CacheCallback<Drawable>() {
                    public static final String TAG = "LoadImage";

                    @Override
                    public boolean onCache(Drawable result) {
                        return false;
                    }

                    @Override
                    public void onSuccess(Drawable result) {
                        if (null != loadListener) {
                            loadListener.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // On a failed load the view gets the add-photo mipmap rather than being
                        // left blank, and only then is the listener told.
                        Log.e(TAG, ex.toString());
                        imageView.setImageResource(R.mipmap.ic_add_photo);
                        if (null != loadListener) {
                            loadListener.onError();
                        }
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }

    /**
     * loadDrawable only fetches the image, so onSuccess must set it on the view by hand; a failure
     * is only logged and leaves the view unchanged.
     */
    public static void LoadImage(final ImageView imageView, String url, @NonNull final ImageView
            .ScaleType scaleType) {

        x.image().loadDrawable(url, getImageOptions(scaleType), new Callback.CommonCallback<Drawable>() {
            public static final String TAG = "LoadImage";

            @Override
            public void onSuccess(Drawable result) {
                imageView.setImageDrawable(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(TAG, ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Same flow as the overload above, but a failure also puts the add-photo mipmap on the view,
     * and the listener is called only after the view has been updated in either case.
     */
    public static void LoadImage(final ImageView imageView, String url, @NonNull final ImageView
            .ScaleType scaleType, final OnLoadListener loadListener) {
        x.image().loadDrawable(url, getImageOptions(scaleType), new Callback.CacheCallback<Drawable>() {
            public static final String TAG = "LoadImage";

            @Override
            public boolean onCache(Drawable result) {
                return false;
            }

            @Override
            public void onSuccess(Drawable result) {
                imageView.setImageDrawable(result);
                if (null != loadListener) {
                    loadListener.onSuccess(result);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(TAG, ex.toString());
                imageView.setImageResource(R.mipmap.ic_add_photo);
                if (null != loadListener) {
                    loadListener.onError();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    /**
     * Builds a new options object on every call, giving the image and its placeholder the same
     * scale type, leaving GIFs enabled and turning on auto-rotate and fade-in.
     */
    public static ImageOptions getImageOptions(ImageView.ScaleType scaleType) {
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(scaleType)
                .setIgnoreGif(false)
                .setPlaceholderScaleType(scaleType)
                .setAutoRotate(true)
                .setFadeIn(true)
                .build();
        return imageOptions;
    }

    /**
     * Like the one-argument version, but rounds the corners by roundingRadius; it does not call
     * setIgnoreGif, so the GIF handling is the library default.
     */
    public static ImageOptions getImageOptions(ImageView.ScaleType scaleType, int
            roundingRadius) {
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(scaleType)
                .setPlaceholderScaleType(scaleType)
                .setAutoRotate(true)
                .setFadeIn(true)
                .setRadius(roundingRadius)
                .build();
        return imageOptions;
    }

    /**
     * Square-cropped output in RGB_565, which takes 2 bytes per pixel instead of 4 and drops any
     * alpha channel.
     */
    public static ImageOptions getShareImageOptions() {
        return new ImageOptions.Builder()
                .setSquare(true)
                .setCrop(true)
                .setConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Decodes the raw resource at full size in RGB_565; no inSampleSize is set, so nothing is
     * downsampled. A failure to close the stream is only printed, and the decoded bitmap is still
     * returned.
     */
    static public Bitmap decodeSampledBitmapFromResource(Context context, int rawResourceId) {
        final BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;

        InputStream instream = context.getResources().openRawResource(rawResourceId);
        Bitmap bmpShare = BitmapFactory.decodeStream(instream, null, opt);
        try {
            instream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bmpShare;
    }

    /**
     * PNG is lossless, so the quality value of 100 has no effect. Recycling happens only after
     * compress, so when needRecycle is true the caller must not use bmp afterwards.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = baos.toByteArray();

        return result;
    }


    /**
     * Draws the drawable at its intrinsic size onto a new bitmap. Opaque drawables get RGB_565,
     * while translucent ones keep alpha with ARGB_8888; for example, an opaque 48x48 drawable
     * takes 4608 bytes instead of 9216. createBitmap throws for a non-positive size, such as the
     * -1 that drawables without an intrinsic size report.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        Bitmap bitmap = Bitmap
                .createBitmap(
                        width,
                        height,
                        drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                : Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);

        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Copies one byte at a time until read returns -1. Any exception is printed and leads to a
     * null result, and the input stream is left open for the caller to close.
     */
    public static byte[] inputStreamToByte(InputStream is) {
        byte[] bytes = null;
        try {
            ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
            int ch;
            while ((ch = is.read()) != -1) {
                bytestream.write(ch);
            }
            bytes = bytestream.toByteArray();
            bytestream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Scales on a new plain thread, so onComplete runs off the UI thread; a listener that touches
     * views has to post back to the main thread itself.
     */
    public static void scaleBitmap(final Bitmap bitmap, final int width, final int height,
                                   final OnScaleCompleteListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AreaAveragingScale scale = new AreaAveragingScale(bitmap);
                Bitmap scaledBitmap = scale.getScaledBitmap(width, height);
                if (null != listener) {
                    listener.onComplete(scaledBitmap);
                }
            }
        }).start();
    }

    /**
     * Callback that carries either a byte array or an error message string.
     */
    public interface OnHtmlResult {
        void onSuccess(byte[] bitmap);

        void onError(String ex);
    }

    /**
     * Receives the result of scaleBitmap on its worker thread.
     */
    public interface OnScaleCompleteListener {
        void onComplete(Bitmap scaleBitmap);
    }

    /**
     * Told whether one of the LoadImage overloads succeeded; onError carries no detail, because
     * the exception is only logged.
     */
    public interface OnLoadListener {
        void onSuccess(Drawable drawable);

        void onError();
    }

}
