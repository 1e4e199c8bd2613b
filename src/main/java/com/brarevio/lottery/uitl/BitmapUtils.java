/*
 * Helpers that turn a Bitmap into an in-memory JPEG stream and decode an image file scaled down in
 * proportion to its width over 720 pixels.
 */
package com.brarevio.lottery.uitl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;

public class BitmapUtils {
    static SoftReference<Bitmap> cachedBitmap = null;

    public static InputStream bitmapToStream(Bitmap bm) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Quality 100 is the least lossy JPEG setting. The whole image is held in memory twice,
        // once in the output buffer and once in the returned array.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        return new ByteArrayInputStream(bos.toByteArray());
    }

    public static Bitmap decodeSampledBitmap(String imagePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        float w = 720;
        int sampleSize = 1;
        options.inJustDecodeBounds = true;
        // The first pass only reads the dimensions into options, without allocating pixels.
        BitmapFactory.decodeFile(imagePath, options);
        options.inJustDecodeBounds = false;
        // Calculate inSampleSize
        if (options.outWidth > w) {
            // The ratio is truncated. A 2000-pixel-wide image gives 2 (from 2.77) and decodes at
            // 1000 wide. Images 720 or narrower keep 1.
            sampleSize = (int) (options.outWidth / w);
        }

        options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
        return BitmapFactory.decodeFile(imagePath, options);
    }
}
