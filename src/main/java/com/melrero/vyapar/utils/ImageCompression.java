/*
 * Run with execute(path). doInBackground decodes and scales on a worker thread, and onPostExecute
 * hands the result to the listener on the main thread. The listener must be set before the task
 * ends, or the result is dropped. Each run writes a new cache file named after the current time in
 * milliseconds.
 */
package com.melrero.vyapar.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scales a photo down to at most MAX_SIDE pixels on its longer side, writes it as a JPEG in the
 * app's cache and hands that file's path to the listener (null when the photo can't be read).
 */
public class ImageCompression extends AsyncTask<String, Void, String> {

    private static final int MAX_SIDE = 816;
    private Context context;
    private ImageCompressionListener imageCompressionListener;

    public ImageCompression(Context context) {
        this.context = context;
    }

    public void setImageCompressionListener(ImageCompressionListener imageCompressionListener) {
        this.imageCompressionListener = imageCompressionListener;
    }

    @Override
    protected String doInBackground(String... paths) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(paths[0], options);
        options.inSampleSize = 1;
        // Doubles the sample size while halving again would still leave the longer side at least
        // MAX_SIDE. For a 2400×1800 source: 2400/2 = 1200 ≥ 816 gives 2, then 2400/4 = 600 stops.
        // The coarse decode is therefore 1200×900.
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(paths[0], options);
        if (bitmap == null) {
            return null;
        }
        // The exact scale for the second step. Capping it at 1 leaves smaller images at their own
        // size. In the example, 816/1200 = 0.68 turns 1200×900 into 816×612.
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        File file = new File(context.getCacheDir(), "compressed_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            // JPEG at quality 80. try-with-resources closes the stream before the path is
            // returned.
            scaled.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
        } catch (IOException e) {
            e.printStackTrace();
            // A write failure gives null, the same as a source that could not be decoded.
            return null;
        }
        return file.getAbsolutePath();
    }

    @Override
    protected void onPostExecute(String filepath) {
        if (imageCompressionListener != null) {
            imageCompressionListener.onImageCompressed(filepath);
        }
    }

    public interface ImageCompressionListener {
        void onImageCompressed(String filepath);
    }
}
