/*
 * Maps each ImageLoader display call to one Glide request built from the target view or a context,
 * so the request follows that view's or context's lifecycle. The variants differ only in the
 * options applied: fixed decode size, placeholder, no animation, circle crop, bordered circle,
 * rounded corners or a reduced size multiplier. Shared option building sits in circleBorderOptions
 * and roundCornersOptions, dp radii go through dp2px, and view groups get their image as a
 * background through BackgroundTarget.
 */
package com.quanovan.qimageloader.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.quanovan.qimageloader.ImageLoadCallback;
import com.quanovan.qimageloader.ImageLoader;

import java.io.File;

/**
 * ImageLoader on Glide 4. Plain displayImage calls cross-fade; the WithoutTransition ones don't.
 */
public class GlideImageLoader implements ImageLoader {

    /**
     * Corner radius of the round-corner calls that pass none.
     */
    private static final int DEFAULT_CORNER_RADIUS_DP = 4;

    @Override
    public void init(Context app) {
        // Builds Glide's singleton, with the generated app module, now rather than on the first
        // load.
        Glide.get(app);
    }

    @Override
    public void resume(Context context) {
        Glide.with(context).resumeRequests();
    }

    @Override
    public void pause(Context context) {
        // Acts on the request manager of this context; paused requests stay held until resume is
        // called for the same context.
        Glide.with(context).pauseRequests();
    }

    @Override
    public void clearMemoryCache(Context app) {
        Glide.get(app).clearMemory();
    }

    /**
     * Glide clears the disk cache only off the main thread, so this runs on its own thread.
     */
    @Override
    public void clearDiskCache(final Context app) {
        // A new thread is started on each call, so the method returns before the clearing has
        // finished.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(app).clearDiskCache();
            }
        }).start();
    }

    @Override
    public void displayImage(ViewGroup view, String url) {
        // A ViewGroup cannot be given to into(ImageView), so the drawable goes in as the group's
        // background through BackgroundTarget, sized from the view's laid-out size.
        Glide.with(view).load(url).into(new BackgroundTarget(view));
    }

    @Override
    public void displayImage(ViewGroup view, String url, int width, int height) {
        // overrideOf decodes at exactly the given pixels instead of the view's measured size; for
        // example, 200, 100 requests a 200×100 image.
        Glide.with(view).load(url).apply(RequestOptions.overrideOf(width, height)).into(new BackgroundTarget(view));
    }

    @Override
    public void displayImage(ImageView imageView, Uri uri) {
        Glide.with(imageView).load(uri).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
    }

    @Override
    public void displayImage(ImageView view, String url) {
        Glide.with(view).load(url).transition(DrawableTransitionOptions.withCrossFade()).into(view);
    }

    @Override
    public void displayImage(ImageView view, String url, int width, int height) {
        Glide.with(view).load(url).apply(RequestOptions.overrideOf(width, height))
                .transition(DrawableTransitionOptions.withCrossFade()).into(view);
    }

    @Override
    public void displayFile(ImageView view, File url) {
        // No transition options are set, so file loads use Glide's default transition.
        Glide.with(view).load(url).into(view);
    }

    /**
     * The bitmap is shown in the view and handed to the callback; a failure reaches the callback
     * as Glide's exception.
     */
    @Override
    public void displayImage(ImageView view, final String url, final ImageLoadCallback loadListener) {
        // asBitmap makes the listener receive a Bitmap rather than a Drawable, which is what
        // ImageLoadCallback takes.
        Glide.with(view).asBitmap().load(url).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target,
                                        boolean isFirstResource) {
                // Glide may report a null exception, so a plain Exception naming the URL takes its
                // place and the callback never gets null.
                loadListener.onLoadFailed(e != null ? e : new Exception("Failed to load " + url));
                // Returning false lets Glide go on as usual, so an error drawable, if one is set,
                // still reaches the view.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                           DataSource dataSource, boolean isFirstResource) {
                loadListener.onResourceReady(resource);
                // Returning false means Glide still puts the bitmap into the view after the
                // callback has received it.
                return false;
            }
        }).into(view);
    }

    @Override
    public void displayImage(ImageView view, String url, int placeholderId) {
        Glide.with(view).load(url).apply(RequestOptions.placeholderOf(placeholderId))
                .transition(DrawableTransitionOptions.withCrossFade()).into(view);
    }

    @Override
    public void displayImageWithoutTransition(ImageView view, String url) {
        // The loaded image replaces the old content at once, with no fade.
        Glide.with(view).load(url).apply(RequestOptions.noAnimation()).into(view);
    }

    @Override
    public void displayImageWithoutTransition(ImageView view, String url, int placeholderId) {
        // dontAnimate on the placeholder options gives the same instant swap while still showing
        // the placeholder during the load.
        Glide.with(view).load(url).apply(RequestOptions.placeholderOf(placeholderId).dontAnimate()).into(view);
    }

    @Override
    public void displayQiyuImage(Context context, String url, int sampleWidth, int sampleHeight,
                                 SimpleTarget<Bitmap> simpleTarget) {
        RequestOptions options = new RequestOptions();
        // The size is overridden only when both values are positive; 0 or -1 for either one leaves
        // the size to the target.
        if (sampleWidth > 0 && sampleHeight > 0) {
            options = options.override(sampleWidth, sampleHeight);
        }
        // The request is tied to a plain context rather than a view, and the caller's target
        // receives the bitmap.
        Glide.with(context).asBitmap().load(url).apply(options).into(simpleTarget);
    }

    @Override
    public void displayCircleImage(ImageView view, String url) {
        Glide.with(view).load(url).apply(RequestOptions.circleCropTransform()).into(view);
    }

    @Override
    public void displayCircleResource(ImageView view, int resId) {
        Glide.with(view).load(resId).apply(RequestOptions.circleCropTransform()).into(view);
    }

    @Override
    public void displayCircleWithBorderImage(ImageView view, String url, float borderWith, int borderColor,
                                             int placeholderResId, int errorResId) {
        // Shows the placeholder while loading and the error resource if the load fails; the width
        // and colour are handed to CircleBorderTransform.
        Glide.with(view).load(url)
                .apply(circleBorderOptions(borderWith, borderColor, placeholderResId, errorResId))
                .into(view);
    }

    @Override
    public void displayCircleWithBorderImage(ImageView view, Uri url, float borderWith, int borderColor,
                                             int placeholderResId, int errorResId) {
        Glide.with(view).load(url)
                .apply(circleBorderOptions(borderWith, borderColor, placeholderResId, errorResId))
                .into(view);
    }

    @Override
    public void displayRoundCornersImage(ImageView view, String url) {
        // 4 dp is converted to pixels for this screen; the two trailing zeros select no
        // placeholder and corner type 0.
        displayRoundCornersImage(view, url, dp2px(view.getContext(), DEFAULT_CORNER_RADIUS_DP), 0, 0);
    }

    /**
     * Every caller passes the corner radius in px and 0 here (for example dp2px(ctx, 8), 0), so
     * the third argument is taken as the radius and the last one is not used.
     */
    @Override
    public void displayRoundCornersImage(ImageView view, String url, int radius, int unused) {
        displayRoundCornersImage(view, url, radius, 0, 0);
    }

    /**
     * Callers pass (radius in px, placeholder drawable id, 0); the corner type 0 (the only one
     * used) rounds all four corners.
     */
    @Override
    public void displayRoundCornersImage(ImageView view, String url, int radius, int placeholderResId,
                                         int cornerType) {
        // Glide treats a placeholder id of 0 as unset, so the calls that pass 0 show nothing while
        // loading.
        Glide.with(view).load(url).apply(roundCornersOptions(radius).placeholder(placeholderResId)).into(view);
    }

    @Override
    public void displayAssets(ImageView view, String assetsFileName) {
        Glide.with(view).load(Uri.parse("file:///android_asset/" + assetsFileName)).into(view);
    }

    @Override
    public void displayResource(ImageView view, int resId) {
        Glide.with(view).load(resId).into(view);
    }

    /**
     * Decodes at a tenth of the view's size, so the picture shows blurred when scaled up.
     */
    @Override
    public void displayBlurImage(ImageView view, String url) {
        // For example, a 300×300 view decodes at about 30×30 and the ImageView scales that up.
        Glide.with(view).load(url).apply(RequestOptions.sizeMultiplierOf(0.1f)).into(view);
    }

    @Override
    public void displayRoundResource(ImageView view, int resId) {
        Glide.with(view).load(resId)
                .apply(roundCornersOptions(dp2px(view.getContext(), DEFAULT_CORNER_RADIUS_DP)))
                .into(view);
    }

    private static RequestOptions circleBorderOptions(float borderWidth, int borderColor, int placeholderResId,
                                                      int errorResId) {
        // A new RequestOptions is built on each call, so no two requests share one options object.
        return new RequestOptions()
                .transform(new CircleBorderTransform(borderWidth, borderColor))
                .placeholder(placeholderResId)
                .error(errorResId);
    }

    /**
     * RoundedCorners rejects a radius of 0, so a radius below 1 only centre-crops.
     */
    private static RequestOptions roundCornersOptions(int radius) {
        if (radius < 1) {
            return new RequestOptions().transform(new CenterCrop());
        }
        // CenterCrop runs first so the corners are rounded on the final cropped image; in the
        // other order the crop would cut the rounded corners away.
        return new RequestOptions().transform(new CenterCrop(), new RoundedCorners(radius));
    }

    private static int dp2px(Context context, int dp) {
        // For example, 4 dp at density 2.0 gives 8 px and at density 1.5 gives 6 px; Math.round
        // rounds a half up.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Shows the image as the background of a view group.
     */
    private static class BackgroundTarget extends CustomViewTarget<ViewGroup, Drawable> {

        BackgroundTarget(@NonNull ViewGroup view) {
            super(view);
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            view.setBackground(resource);
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            // When there is no error drawable, the background is set to null.
            view.setBackground(errorDrawable);
        }

        @Override
        protected void onResourceCleared(@Nullable Drawable placeholder) {
            // Runs when the request is cleared or the view gets a new request; resetting the
            // background drops the old image's drawable from the view.
            view.setBackground(placeholder);
        }
    }
}
