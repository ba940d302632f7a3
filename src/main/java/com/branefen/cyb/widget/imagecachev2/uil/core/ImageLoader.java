/*
 * Displays images through Universal Image Loader using this package's options and listener. With
 * cache-only options and nothing in the memory or disk cache, a call stops before loading and
 * reports onLoadingNoCache. Without a listener, the plain library display runs. With a listener,
 * download progress is turned into percentages when the listener asks for it.
 */
package com.branefen.cyb.widget.imagecachev2.uil.core;

import android.view.View;
import android.widget.ImageView;

import com.branefen.cyb.widget.imagecachev2.uil.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

/**
 * 图片加载器: Universal Image Loader's loader, displaying with the options and listener of this
 * package (cache-only display, progress events).
 */
public class ImageLoader extends com.nostra13.universalimageloader.core.ImageLoader {

	private static ImageLoader instance;

	/**
	 * This static method hides the library's getInstance, so this subclass keeps its own separate
	 * instance.
	 */
	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
		displayImage(uri, imageView, options, null);
	}

	public void displayImage(String uri, ImageView imageView, DisplayImageOptions options, final ImageLoadingListener listener) {
		// 只读缓存: nothing cached means no download, only onLoadingNoCache
		if (options.readCacheOnly && MemoryCacheUtils.findCachedBitmapsForImageUri(uri, getMemoryCache()).isEmpty()
				&& DiskCacheUtils.findInCache(uri, getDiskCache()) == null) {
			if (listener != null) {
				listener.onLoadingNoCache(uri, imageView);
			}
			return;
		}
		if (listener == null) {
			displayImage(uri, imageView, options.options);
			return;
		}
		ImageLoadingProgressListener progressListener = !listener.needCallback() ? null : new ImageLoadingProgressListener() {

			@Override
			public void onProgressUpdate(String imageUri, View view, int current, int total) {
				// Skipping a total of zero or less avoids dividing by zero.
				if (total > 0) {
					// Multiplying as a long keeps large downloads from overflowing; 512 of 2048
					// bytes gives 25.
					listener.onLoadingProgress(imageUri, view, (int) (100L * current / total));
				}
			}
		};
		displayImage(uri, imageView, options.options, listener, progressListener);
	}
}
