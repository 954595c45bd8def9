/*
 * Decodes images from the app's assets into Drawables. One method decodes at full size. The other
 * downsamples toward a requested size by decoding twice: first for the bounds only, then with a
 * computed sample size. An I/O error is printed and gives a null Drawable.
 */
package com.veltevio.sdk.plugin.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    public BitmapUtils() {
        super();
    }

    /**
     * Returns the smaller of the rounded height and width ratios. For example, a 4000x3000 image
     * requested at 1000x1000 gives a width ratio of 4 and a height ratio of 3, so the result is 3.
     * A zero request divides to infinity, which rounds to Integer.MAX_VALUE, so the other ratio
     * wins.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int heightRatio = Math.round((float)height / reqHeight);
        int widthRatio = Math.round((float)width / reqWidth);
        return heightRatio >= widthRatio ? widthRatio : heightRatio;
    }

    public static Drawable loadAssetDrawable(String fileName, Context context) {
        Drawable assetDrawable = null;
        try(InputStream in = context.getAssets().open(fileName)) {
            assetDrawable = new BitmapDrawable(BitmapFactory.decodeStream(in));
        }
        catch(IOException ex) {
            ex.printStackTrace();
        }

        return assetDrawable;
    }

    public static Drawable loadScaledAssetDrawable(String fileName, Context context, int reqWidth, int reqHeight) {
        Drawable scaledDrawable = null;
        BitmapFactory.Options opts;
        try {
            opts = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels.
            opts.inJustDecodeBounds = true;
            try(InputStream in = context.getAssets().open(fileName)) {
                BitmapFactory.decodeStream(in, null, opts);
            }
            // A result below 1, which happens when the image is smaller than requested, is treated
            // by BitmapFactory as 1.
            opts.inSampleSize = BitmapUtils.calculateInSampleSize(opts, reqWidth, reqHeight);
            opts.inJustDecodeBounds = false;
            // The asset is opened again because the bounds pass consumed and closed the first
            // stream.
            try(InputStream in = context.getAssets().open(fileName)) {
                scaledDrawable = new BitmapDrawable(BitmapFactory.decodeStream(in, null, opts));
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return scaledDrawable;
    }
}
