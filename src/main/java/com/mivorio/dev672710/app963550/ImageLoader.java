package com.mivorio.dev672710.app963550;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageLoader
{
    /**
     * Value kept exactly as given; used only as a log tag.
     */
    private static final String TAG = "com.mivorio.dev672710.app963550.y";

    protected interface Cache
    {
        public Bitmap get(String imgUrl);
        public void put(String imgUrl, Bitmap bitmap);
        public boolean contains(String imgUrl);
    }

    protected static final class MemoryCache implements Cache
    {
        /**
         * Values are soft references, so the collector may clear a bitmap under memory pressure
         * while its key stays; contains can then be true while get returns null. The worker thread
         * puts while the UI thread reads, so every access holds this cache's lock.
         */
        private final HashMap<String, SoftReference<Bitmap>> map;

        public MemoryCache()
        {
            this.map = new HashMap<String, SoftReference<Bitmap>>();
        }

        /**
         * Call only after contains is true for imgUrl; returns null once the soft reference has
         * been cleared.
         */
        public final synchronized Bitmap get(String imgUrl)
        {
            return this.map.get(imgUrl).get();
        }

        public final synchronized void put(String imgUrl, Bitmap bitmap)
        {
            this.map.put(imgUrl, new SoftReference<Bitmap>(bitmap));
        }

        public final synchronized boolean contains(String imgUrl)
        {
            return this.map.containsKey(imgUrl);
        }
    }

    //***************************************************************

    /**
     * Request
     */
    final class Request
    {
        final String url;
        final LoadCallback callback;

        public Request(String url, LoadCallback callback)
        {
            this.url = url;
            this.callback = callback;
        }
    }

    /**
     * Callback receiving a loaded bitmap
     */
    public interface LoadCallback
    {
        void onBitmapLoaded(final BitmapDrawable bitmap);
    }

    private final Handler handler;
    final Cache cache;
    private final ArrayList<Request> requests;
    private final Worker worker;
    private WeakReference<Context> contextRef;
    private Thread thread;

    private ImageLoader(Cache cache, Context context)
    {
        // The Handler binds to the Looper of the constructing thread, so create must run on the UI
        // thread for callbacks to arrive there.
        this.handler = new Handler();
        this.worker = new Worker();
        this.contextRef = null;
        // Created but not started; load starts it on the first uncached request.
        this.thread = new Thread(this.worker);

        this.cache = cache;
        this.requests = new ArrayList<Request>();
        // Held weakly so pending loads do not keep the Context alive; once it is collected,
        // remaining requests are dropped without a callback.
        this.contextRef = new WeakReference<Context>(context);
    }

    public static ImageLoader create(Context context)
    {
        return new ImageLoader(new MemoryCache(), context);
    }

    final class Worker implements Runnable
    {
        @Override
        public final void run()
        {
            // The same Worker backs every restarted thread, so this lock lets only one run loop
            // drain the queue at a time.
            synchronized (this)
            {
                while (true)
                {
                    final Request request;
                    // The queue and the thread are shared with load on the UI thread, under the
                    // loader's lock.
                    synchronized (ImageLoader.this)
                    {
                        // Stop if we have completed all tasks. The fresh unstarted thread left
                        // here tells the next load to start a run, so a request added after
                        // this check is never left waiting.
                        if (requests.isEmpty())
                        {
                            thread = new Thread(this);
                            return;
                        }

                        // FIFO: the oldest request is served first.
                        request = requests.remove(0);
                    }

                    if (request == null)
                    {
                        return;
                    }

                    // Test for a cached image
                    if (!(cache.contains(request.url) && cache.get(request.url) != null))
                    {
                        if (contextRef != null) {
                            Context context = contextRef.get();

                            if (context != null)
                            try {
                                // Load the bitmap
                                InputStream input = context.getResources().getAssets().open(request.url);
                                
                                try {
                                    // Set the target size if it isn't set yet
                                    if (!BitmapHelper.isSizeSet() )
                                    {
                                        // The target size is fixed once for all later decodes; a
                                        // non-positive size leaves the current target unchanged.
                                        int newSize = ScreenUtils.getImageSize();

                                        if (newSize > 0)
                                        {
                                            BitmapHelper.targetHeight = newSize;
                                            BitmapHelper.targetWidth = newSize;
                                        }
                                    }
                                                                        
                                    Bitmap bmp = BitmapHelper.decodeStream(input, BitmapHelper.getTargetWidth(), BitmapHelper.getTargetHeight());

                                    // Make sure we got a good bitmap
                                    if (bmp != null)
                                    {
                                        // Cache the bitmap for later
                                        cache.put(request.url, bmp);

                                        final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bmp);

                                        // Execute the callback on the UI thread
                                        handler.post(new Runnable()
                                        {
                                            @Override
                                            public final void run()
                                            {
                                                if (request.callback != null)
                                                {
                                                    request.callback.onBitmapLoaded(drawable);
                                                }
                                            }
                                        });
                                    }
                                }
                                finally {
                                    // Closed even when decoding throws.
                                    input.close();
                                }
                            }
                            catch (IOException e)
                            {
                                // A missing or unreadable asset drops the request; its callback is
                                // never called.
                                ;
                            }
                        }
                    }
                    else
                    {
                        // Execute the callback on the UI thread
                        handler.post(new Runnable()
                        {
                            @Override
                            public final void run()
                            {
                                if (request.callback != null)
                                {
                                    // Re-read on the UI thread; if the bitmap was cleared
                                    // meanwhile, no callback is made.
                                    Bitmap bitmap = cache.get(request.url);
                                    if (bitmap != null)
                                    {
                                        request.callback.onBitmapLoaded(new BitmapDrawable(bitmap));
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }
    }    

    /**
     * On a cache hit this returns the drawable at once and never calls callback. Otherwise it
     * returns null and callback later gets the bitmap decoded from the asset path url.
     */
    public final synchronized BitmapDrawable load(String url, LoadCallback callback)
    {
        // Check for a cached bitmap
        if (this.cache.contains(url))
        {
            // Get the bitmap if possible
            Bitmap bitmap = this.cache.get(url);

            if (bitmap != null)
            {
                // Make a BitmapDrawable and return it
                return new BitmapDrawable(bitmap);
            }
        }

        // Not cached, so add a request for the bitmap
        Request request = new Request(url, callback);
        // Duplicate urls are queued separately; later ones are served from the cache if it still
        // holds the bitmap.
        this.requests.add(request);

        // Launch the worker thread if we can
        if (this.thread.getState() == Thread.State.NEW)
        {
            this.thread.start();
        }
        else if (this.thread.getState() == Thread.State.TERMINATED)
        {
            this.thread = new Thread(this.worker);
            this.thread.start();
        }

        return null;
    }
}
