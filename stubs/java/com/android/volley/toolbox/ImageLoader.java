// Stand-in for Volley's com.android.volley.toolbox.ImageLoader: the app's NetworkImageView
// calls a get(...) with an ImageRequest.Transformation that no served Volley has. The build drops
// Volley's own ImageLoader classes for this one.
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.widget.ImageView.ScaleType;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

/**
 * Loads images through a Volley queue, one ImageRequest per get; no memory cache.
 */
public class ImageLoader {
    private final RequestQueue mRequestQueue;

    public ImageLoader(RequestQueue queue) {
        mRequestQueue = queue;
    }

    /**
     * Queues a request for url, decoded within maxWidth x maxHeight (0 = unbounded) and passed
     * through transformation (may be null). The listener gets the container, on the main thread,
     * once the bitmap is there, or the error.
     */
    public ImageContainer get(String requestUrl, final ImageListener listener, int maxWidth,
            int maxHeight, ScaleType scaleType, ImageRequest.Transformation transformation) {
        final ImageContainer container = new ImageContainer(requestUrl);
        container.mRequest = new ImageRequest(requestUrl, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                container.mBitmap = response;
                listener.onResponse(container, false);
            }
        }, maxWidth, maxHeight, scaleType, transformation, listener);
        mRequestQueue.add(container.mRequest);
        return container;
    }

    /**
     * One image request and, once loaded, its bitmap.
     */
    public class ImageContainer {
        private final String mRequestUrl;
        private ImageRequest mRequest;
        private Bitmap mBitmap;

        ImageContainer(String requestUrl) {
            mRequestUrl = requestUrl;
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }

        public String getRequestUrl() {
            return mRequestUrl;
        }

        public void cancelRequest() {
            mRequest.cancel();
        }
    }

    /**
     * Told of the loaded image (isImmediate is always false here, as nothing is cached) or of
     * the error.
     */
    public interface ImageListener extends Response.ErrorListener {
        void onResponse(ImageContainer response, boolean isImmediate);
    }
}
