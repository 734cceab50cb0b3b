package com.android.volley.toolbox;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.ImageRequest.Transformation;

/**
 * Handles fetching an image from a URL as well as the life-cycle of the
 * associated request.
 */
public class NetworkImageView extends ImageView {
	/** The URL of the network image to load */
	private String mUrl;

	/**
	 * Optional; when null the plain mUrl is requested. When set, its result is also the key
	 * compared against the in-flight request.
	 */
	private ImageURLBuilder mUrlBuilder;

	/**
	 * Resource ID of the image to be used as a placeholder until the network
	 * image is loaded.
	 */
	int mDefaultImageId;

	/**
	 * Resource ID of the image to be used if the network response fails.
	 */
	int mErrorImageId;

	/** Local copy of the ImageLoader. */
	private ImageLoader mImageLoader;

	/** Current ImageContainer. (either in-flight or finished) */
	private ImageContainer mImageContainer;
	
	/**
	 * Only read when a request is issued. Since reuse is decided by URL alone, changing it does
	 * not reload an image whose request URL is unchanged.
	 */
	private ImageRequest.Transformation mTransformation;

	public NetworkImageView(Context context) {
		this(context, null);
	}

	public NetworkImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Sets URL of the image that should be loaded into this view. Note that
	 * calling this will immediately either set the cached image (if available)
	 * or the default image specified by
	 * {@link NetworkImageView#setDefaultImageResId(int)} on the view.
	 * 
	 * NOTE: If applicable, #setDefaultImageResId and #setErrorImageResId should
	 * be called prior to calling this function.
	 * 
	 * @param url
	 *            The URL that should be loaded into this ImageView.
	 * @param imageLoader
	 *            ImageLoader that will be used to make the request.
	 */
	public void setImageUrl(String url, ImageLoader imageLoader) {
		// A null builder means mUrl is requested exactly as given.
		setImageUrl(url, imageLoader, null);
	}

	/**
	 * Sets URL of the image that should be loaded into this view. Note that
	 * calling this will immediately either set the cached image (if available)
	 * or the default image specified by
	 * {@link NetworkImageView#setDefaultImageResId(int)} on the view.
	 * 
	 * NOTE: If applicable, #setDefaultImageResId and #setErrorImageResId should
	 * be called prior to calling this function.
	 * 
	 * @param url
	 *            The URL that should be loaded into this ImageView.
	 * @param imageLoader
	 *            ImageLoader that will be used to make the request.
	 * @param urlBuilder
	 *            ImageURLBuilder that will be used to create URL.
	 */
	public void setImageUrl(String url, ImageLoader imageLoader,
			ImageURLBuilder urlBuilder) {
		// All three fields are assigned before loading, because loadImageIfNeeded reads them.
		mUrl = url;
		mImageLoader = imageLoader;
		mUrlBuilder = urlBuilder;
		// The URL has potentially changed. See if we need to load it.
		loadImageIfNeeded(false);
	}

	/**
	 * Sets the default image resource ID to be used for this view until the
	 * attempt to load it completes
	 */
	public void setDefaultImageResId(int defaultImage) {
		// Read whenever the URL is empty or replaced. Zero means no placeholder, and the view is
		// then cleared to a null bitmap.
		mDefaultImageId = defaultImage;
	}

	/**
	 * Sets the error image resource ID to be used for this view in the event
	 * that the image requested cannot be loaded.
	 */
	public void setErrorImageResId(int errorImage) {
		mErrorImageId = errorImage;
	}

	/**
	 * Sets the Transformation to be used for this view.
	 */
	public void setTransformation(Transformation transformation) {
		mTransformation = transformation;
	}
	/**
	 * Loads the image for the view if it isn't already loaded.
	 * @param isInLayoutPass True if this was invoked from a layout pass, false otherwise.
	 */
	void loadImageIfNeeded(final boolean isInLayoutPass) {
        // Both are 0 until the first layout. onLayout calls back here once real bounds exist.
        int width = getWidth();
        int height = getHeight();
        ScaleType scaleType = getScaleType();

        boolean wrapWidth = false, wrapHeight = false;
        if (getLayoutParams() != null) {
            wrapWidth = getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT;
            wrapHeight = getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // if the view's bounds aren't known yet, and this is not a wrap-content/wrap-content
        // view, hold off on loading the image.
        boolean isFullyWrapContent = wrapWidth && wrapHeight;
        // With no bounds the load waits for onLayout. Only a view that wraps content on both axes
        // may load at 0x0, since its size comes from the image.
        if (width == 0 && height == 0 && !isFullyWrapContent) {
            return;
        }

        // if the URL to be loaded in this view is empty, cancel any old requests and clear the
        // currently loaded image.
        if (TextUtils.isEmpty(mUrl)) {
            if (mImageContainer != null) {
                mImageContainer.cancelRequest();
                mImageContainer = null;
            }
            // Runs even when nothing was in flight, so an empty URL always resets the displayed
            // image.
            setDefaultImageOrNull();
            return;
        }

        // Calculate the max image width / height to use while ignoring WRAP_CONTENT dimens.
        int maxWidth = wrapWidth ? 0 : width;
        int maxHeight = wrapHeight ? 0 : height;
        String requestUrl = mUrl;
        if (mUrlBuilder != null) {
        	// Uses the application context so the builder cannot hold on to the Activity.
        	requestUrl = mUrlBuilder.buildUrl(mUrl, maxWidth, maxHeight, getScaleType(), getContext().getApplicationContext());
        }

        // if there was an old request in this view, check if it needs to be canceled.
        if (mImageContainer != null && mImageContainer.getRequestUrl() != null) {
            // Returning here stops each layout pass from restarting the same request. A size
            // change that alters the built URL still reloads.
            if (mImageContainer.getRequestUrl().equals(requestUrl)) {
                // if the request is from the same URL, return.
                return;
            } else {
                // if there is a pre-existing request, cancel it if it's fetching a different URL.
                mImageContainer.cancelRequest();
                // Resets to the placeholder so the old image does not stay visible while the new
                // one loads.
                setDefaultImageOrNull();
            }
        }

        // The pre-existing content of this view didn't match the current URL. Load the new image
        // from the network.
        ImageContainer newContainer = mImageLoader.get(requestUrl,
                new ImageListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (mErrorImageId != 0) {
                            setImageResource(mErrorImageId);
                        }
                    }

					@Override
					public void onResponse(final ImageContainer response, boolean isImmediate) {
						// If this was an immediate response that was delivered inside of a layout
                        // pass do not set the image immediately as it will trigger a requestLayout
                        // inside of a layout. Instead, defer setting the image by posting back to
                        // the main thread.
                        if (isImmediate && isInLayoutPass) {
                            // Posting moves setImageBitmap out of the current layout pass and onto
                            // the next main-thread message.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    // Passing false makes the replay skip the deferral branch and
                                    // set the bitmap.
                                    onResponse(response, false);
                                }
                            });
                            return;
                        }
                        // An immediate response can carry no bitmap on a cache miss. The
                        // placeholder is then shown until the network response arrives.
                        if (response.getBitmap() != null) {
                            setImageBitmap(response.getBitmap());
                        } else if (mDefaultImageId != 0) {
                            setImageResource(mDefaultImageId);
                        }
					}


                }, maxWidth, maxHeight, scaleType,mTransformation);

        // update the ImageContainer to be the new bitmap container.
        mImageContainer = newContainer;

       
    }
    
	/**
	 * Resource id 0 is treated as "no default image".
	 */
	private void setDefaultImageOrNull() {
		if(mDefaultImageId != 0) {
			setImageResource(mDefaultImageId);
		}
		else {
			setImageBitmap(null);
		}
	}

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after every layout. Repeat calls are cheap because a matching request URL returns
        // early.
        loadImageIfNeeded(true);
    }

	@Override
	protected void onDetachedFromWindow() {
		if (mImageContainer != null) {
			// If the view was bound to an image request, cancel it and clear
			// out the image from the view.
			mImageContainer.cancelRequest();
			// Clears the view so a detached view does not keep showing the old bitmap.
			setImageBitmap(null);
			// also clear out the container so we can reload the image if
			// necessary.
			mImageContainer = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Forces a redraw so state-dependent drawables show the new state.
		invalidate();
	}
	
	/**
	 * Receives the base URL, the max width and height (0 = unbounded), the scale type and the
	 * application context. It returns the URL actually requested.
	 */
	public static interface ImageURLBuilder {
		public String buildUrl(String aUrl, int width, int height, ScaleType scaletype, Context aContext);
	}
	
}
