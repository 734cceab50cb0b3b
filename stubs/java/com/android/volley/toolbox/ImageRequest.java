// Stand-in for Volley's com.android.volley.toolbox.ImageRequest: the app's NetworkImageView
// uses an ImageRequest.Transformation that no served Volley has. The build drops Volley's own
// ImageRequest classes for this one.
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView.ScaleType;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;

/**
 * Fetches an image, decodes it scaled down to the bounds and applies the transformation, off the
 * main thread; the listener gets the bitmap.
 */
public class ImageRequest extends Request<Bitmap> {
    private final Response.Listener<Bitmap> mListener;
    private final int mMaxWidth;
    private final int mMaxHeight;
    private final ScaleType mScaleType;
    private final Transformation mTransformation;

    public ImageRequest(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight,
            ScaleType scaleType, Transformation transformation, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        mListener = listener;
        mMaxWidth = maxWidth;
        mMaxHeight = maxHeight;
        mScaleType = scaleType;
        mTransformation = transformation;
    }

    @Override
    protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
        byte[] data = response.data;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int width = options.outWidth, height = options.outHeight;
        float scale = scaleFor(width, height);
        // Decode at the largest power-of-two reduction that stays at or above the wanted size.
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (options.inSampleSize * 2 * scale <= 1) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            return Response.error(new ParseError(response));
        }
        int wantedWidth = Math.max(1, Math.round(width * scale));
        int wantedHeight = Math.max(1, Math.round(height * scale));
        if (bitmap.getWidth() > wantedWidth || bitmap.getHeight() > wantedHeight) {
            bitmap = Bitmap.createScaledBitmap(bitmap, wantedWidth, wantedHeight, true);
        }
        if (mTransformation != null) {
            bitmap = mTransformation.transform(bitmap);
        }
        return Response.success(bitmap, HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * The factor (at most 1) that fits the image within the bounds; CENTER_CROP covers them
     * instead.
     */
    private float scaleFor(int width, int height) {
        if (width <= 0 || height <= 0) {
            return 1f;
        }
        float scaleX = mMaxWidth > 0 ? (float) mMaxWidth / width : 1f;
        float scaleY = mMaxHeight > 0 ? (float) mMaxHeight / height : 1f;
        boolean cover = mScaleType == ScaleType.CENTER_CROP && mMaxWidth > 0 && mMaxHeight > 0;
        return Math.min(1f, cover ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY));
    }

    @Override
    protected void deliverResponse(Bitmap response) {
        mListener.onResponse(response);
    }

    /**
     * Changes a decoded bitmap before delivery, e.g. to round it.
     */
    public interface Transformation {
        Bitmap transform(Bitmap source);
    }
}
