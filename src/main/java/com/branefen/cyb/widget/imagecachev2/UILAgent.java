/*
 * Wraps a shared image loader behind static helpers that display images into ImageViews with one
 * of four option sets. initImageLoader must run first: it configures the loader once and builds
 * the options, which the show methods then read from static fields. The economical-traffic
 * variants use cache-only options. When their listener's onLoadingNoCache runs, they put a
 * tap-to-reload picture in the view, and its click starts the normal load. showImageAdvanced also
 * draws a numeric progress ring through UILGraphics and sets up click-to-retry on failure.
 */
package com.branefen.cyb.widget.imagecachev2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;

import com.branefen.cyb.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.branefen.cyb.widget.imagecachev2.uil.core.DisplayImageOptions;
import com.branefen.cyb.widget.imagecachev2.uil.core.DisplayImageOptions.Builder;
import com.branefen.cyb.widget.imagecachev2.uil.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.branefen.cyb.widget.imagecachev2.uil.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.branefen.cyb.widget.imagecachev2.uil.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * 图片缓存框架 UIL 代理类
 */
public class UILAgent {

    /**
     * Optional hooks for the advanced show methods: onStarted when loading starts and onCompleted
     * when the bitmap is done; a null callback is accepted and simply skipped.
     */
    public static interface Callback {

        public void onStarted();

        public void onCompleted();
    }

    /**
     * Plain and advanced display options, each with a cache-only twin; all four stay null until
     * initImageLoader has configured the loader.
     */
    private static DisplayImageOptions commonImgOptions;

    private static DisplayImageOptions advancedImgOptions;

    private static DisplayImageOptions commonImgOptionsOfEconomicalTraffic;

    private static DisplayImageOptions advancedImgOptionsOfEconomicalTraffic;

    public static void initImageLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Returns early once the loader is initialised, so repeated calls do nothing, and the
        // option fields are only assigned on the pass that initialises the loader.
        if (imageLoader.isInited())
            return;
        // Five worker threads below normal priority and last-in-first-out task order, so the most
        // recently requested images go first. Disk cache files get MD5 names, and only one cached
        // size per image is kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .threadPoolSize(5).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().build();
        imageLoader.init(config);

        Builder builder = new Builder().showStubImage(R.drawable.ua_imgcachev2_img_default).cacheInMemory()
                .cacheOnDisc().displayer(new FadeInBitmapDisplayer(200));
        commonImgOptions = builder.build();
        // The builder is reused: the plain options are built before readCacheOnly is set, so only
        // the second build is cache-only; swapping these lines would make both option sets
        // cache-only.
        builder.readCacheOnly();
        commonImgOptionsOfEconomicalTraffic = builder.build();

        // Advanced options: the fail image prompts a reload, the view is reset before each load,
        // scaling is exact and bitmaps use RGB_565 at 2 bytes per pixel to save memory.
        builder = new Builder().showStubImage(R.drawable.ua_imgcachev2_img_default)
                .showImageOnFail(R.drawable.ua_imgcachev2_img_clickreload).resetViewBeforeLoading().cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300));
        advancedImgOptions = builder.build();
        builder.readCacheOnly();
        advancedImgOptionsOfEconomicalTraffic = builder.build();
    }

    /*
     * 展示图像
     */
    public static void showImageOfEconomicalTraffic(final String imageUri, final ImageView imageView, final Context context) {
        // The listener replaces the stub with the click-to-reload picture. The click does a full
        // showImage into the same view, then clears its own listener so later taps do nothing.
        ImageLoadingListener listener = new SimpleImageLoadingListener() {

            @Override
            public void onLoadingNoCache(final String imageUri, final View view) {
                ((ImageView) view).setImageBitmap(
                        BitmapFactory.decodeResource(context.getResources(), R.drawable.ua_imgcachev2_img_clickreload));
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showImage(imageUri, (ImageView) view);
                        view.setOnClickListener(null);
                    }
                });
            }

        };
        ImageLoader.getInstance().displayImage(imageUri, imageView, commonImgOptionsOfEconomicalTraffic, listener);
    }

    /*
     * 展示图像
     */
    public static void showImage(String imageUri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(imageUri, imageView, commonImgOptions);
    }

    /*
     * 展示图像
     */
    public static void showImageAdvancedOfEconomicalTraffic(final String imageUri, final ImageView imageView,
                                                            final Callback callback, final Context context) {
        // Follows the same cache-only path as showImageOfEconomicalTraffic, but forwards start and
        // completion to the callback, and the reload tap goes through showImageAdvanced so that
        // progress and retry are kept.
        ImageLoadingListener listener = new SimpleImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (callback != null)
                    callback.onStarted();
            }

            @Override
            public void onLoadingNoCache(final String imageUri, final View view) {
                ((ImageView) view).setImageBitmap(
                        BitmapFactory.decodeResource(context.getResources(), R.drawable.ua_imgcachev2_img_clickreload));
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showImageAdvanced(imageUri, (ImageView) view, callback, context);
                        view.setOnClickListener(null);
                    }
                });
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (callback != null)
                    callback.onCompleted();
            }
        };
        ImageLoader.getInstance().displayImage(imageUri, imageView, advancedImgOptionsOfEconomicalTraffic, listener);
    }

    /*
     * 展示图像
     */
    public static void showImageAdvanced(final String imageUri, final ImageView imageView, final Callback callback,
                                         final Context context) {
        ImageLoadingListener listener = new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri1, View view) {
                // Clears any retry listener left by an earlier failure, so taps during this load
                // do not start a second one.
                view.setOnClickListener(null);
                if (callback != null)
                    callback.onStarted();
            }

            @Override
            public void onLoadingNoCache(final String imageUri1, final View view) {
            }

            @Override
            public void onLoadingProgress(String imageUri1, View view, int current) {
                setLoadingProgress(imageUri1, view, current);
            }

            @Override
            public void onLoadingFailed(final String imageUri1, final View view, FailReason failReason) {
                // On failure the view becomes tappable; the tap restarts this method with the same
                // callback and context, and onLoadingStarted then removes the listener again.
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showImageAdvanced(imageUri1, (ImageView) view, callback, context);
                        view.setOnClickListener(null);
                    }
                });
            }

            @Override
            public void onLoadingComplete(String imageUri1, View view, Bitmap loadedImage) {
                if (callback != null)
                    callback.onCompleted();
            }

            @Override
            public void onLoadingCancelled(String imageUri1, View view) {
            }

            @Override
            public boolean needCallback() {
                return true;
            }

            private void setLoadingProgress(final String imageUri1, final View view, final int current) {
                // Skips drawing for views that are not shown. Otherwise a new progress bitmap is
                // built from the stub drawable on each progress event and replaces the view's
                // content.
                if (!view.isShown())
                    return;
                Bitmap bm = UILGraphics.drawProgressBitmap(
                        context.getResources().getDrawable(R.drawable.ua_imgcachev2_img_default), current);
                ((ImageView) view).setImageBitmap(bm);
            }

        };
        ImageLoader.getInstance().displayImage(imageUri, imageView, advancedImgOptions, listener);
    }

    /*
     * 清空缓存中的内容
     */
    public static void clearMemoryCache() {
        ImageLoader.getInstance().clearMemoryCache();
    }

    /*
     * 清空缓存中的内容
     */
    public static void clearDiscCache() {
        ImageLoader.getInstance().clearDiscCache();
    }

    /**
     * 在ListView和GridView中滚动时暂停加载图片
     */
    public static OnScrollListener getPauseOnScrollListener() {
        // Pauses loading both while a list scrolls and while it flings; the two-argument overload
        // lets callers choose each one.
        return new PauseOnScrollListener(ImageLoader.getInstance(), true, true);
    }

    public static OnScrollListener getPauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        return new PauseOnScrollListener(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling);
    }

}
