package com.branefen.cyb.widget.imagecachev2.uil.core;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.branefen.cyb.widget.imagecachev2.uil.core.assist.FailReason;
import com.branefen.cyb.widget.imagecachev2.uil.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

/**
 * 图片加载器: hands the work to Universal Image Loader.
 */
public class ImageLoader {

	private static ImageLoader instance;

	private com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public com.nostra13.universalimageloader.core.ImageLoader toUil() {
		return loader;
	}

	public boolean isInited() {
		return loader.isInited();
	}

	public void init(ImageLoaderConfiguration configuration) {
		loader.init(configuration.configuration);
	}

	public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
		displayImage(uri, imageView, options, null);
	}

	public void displayImage(String uri, ImageView imageView, DisplayImageOptions options, final ImageLoadingListener listener) {
		// 只读缓存: nothing cached means no download, only onLoadingNoCache
		if (options.readCacheOnly && MemoryCacheUtils.findCachedBitmapsForImageUri(uri, loader.getMemoryCache()).isEmpty()
				&& DiskCacheUtils.findInCache(uri, loader.getDiskCache()) == null) {
			if (listener != null) {
				listener.onLoadingNoCache(uri, imageView);
			}
			return;
		}
		if (listener == null) {
			loader.displayImage(uri, imageView, options.options);
			return;
		}
		ImageLoadingProgressListener progressListener = !listener.needCallback() ? null : new ImageLoadingProgressListener() {

			@Override
			public void onProgressUpdate(String imageUri, View view, int current, int total) {
				if (total > 0) {
					listener.onLoadingProgress(imageUri, view, (int) (100L * current / total));
				}
			}
		};
		loader.displayImage(uri, imageView, options.options, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				listener.onLoadingStarted(imageUri, view);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					com.nostra13.universalimageloader.core.assist.FailReason failReason) {
				listener.onLoadingFailed(imageUri, view, new FailReason(failReason));
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				listener.onLoadingComplete(imageUri, view, loadedImage);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				listener.onLoadingCancelled(imageUri, view);
			}
		}, progressListener);
	}

	public void clearMemoryCache() {
		loader.clearMemoryCache();
	}

	public void clearDiscCache() {
		loader.clearDiskCache();
	}
}
