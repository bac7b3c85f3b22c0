/**
 * Stand-in for the in-house image loader (com.teldalia.webpimgloader.ImageLoader): loads the
 * picture at a URL into an ImageView off the main thread. Picasso fetches and decodes it on a
 * loader thread (Picasso's own delivery waits on a delayed batch message, which a paused
 * Robolectric clock never reaches, so the result is handed to the main thread here, without
 * delay). Pictures are kept in a small memory cache; a view that was given another URL in the
 * meantime (a recycled row) keeps the newer picture. All entry points load the same way; an
 * empty URL clears the view.
 */
package com.teldalia.webpimgloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
    private static final String TAG = "ImageLoader";
    private static ImageLoader instance;

    private final ExecutorService loaders = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "ImageLoader");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String url, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };
    /** The URL each view was last asked to show (main thread only). */
    private final Map<ImageView, String> wanted = new WeakHashMap<>();

    private ImageLoader() {
    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void displayImage(String url, ImageView imageView) {
        loadInto(url, imageView);
    }

    public void displayBannerImage(String url, ImageView imageView) {
        loadInto(url, imageView);
    }

    public void load(String url, ImageView imageView) {
        loadInto(url, imageView);
    }

    public void loadImage(String url, ImageView imageView) {
        loadInto(url, imageView);
    }

    public void loadBanner(String url, ImageView imageView) {
        loadInto(url, imageView);
    }

    public void loadBannerImage(String url, ImageView imageView) {
        loadInto(url, imageView);
    }

    private void loadInto(String url, final ImageView imageView) {
        final String key = url == null ? "" : url.trim();
        wanted.put(imageView, key);
        if (key.isEmpty()) {
            imageView.setImageDrawable(null);
            return;
        }
        Bitmap cached = memoryCache.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageDrawable(null);
        final Picasso picasso = Picasso.with(imageView.getContext().getApplicationContext());
        loaders.execute(() -> {
            final Bitmap bitmap;
            try {
                bitmap = picasso.load(key).get();
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "cannot load " + key + ": " + e);
                return;
            }
            if (bitmap == null) {
                return;
            }
            mainHandler.post(() -> {
                memoryCache.put(key, bitmap);
                if (key.equals(wanted.get(imageView))) {
                    imageView.setImageBitmap(bitmap);
                }
            });
        });
    }
}
