/*
 * Wraps a Universal Image Loader options object together with a cache-only flag. The Builder
 * forwards each setting to the library's own builder and keeps the flag itself; build() pairs the
 * library's result with the flag. ImageLoader in this package reads both fields directly, so they
 * are package-private.
 */
package com.branefen.cyb.widget.imagecachev2.uil.core;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

/**
 * 显示选项 (Universal Image Loader's options), plus readCacheOnly: show only what is cached, never
 * download.
 */
public class DisplayImageOptions {

	final com.nostra13.universalimageloader.core.DisplayImageOptions options;
	final boolean readCacheOnly;

	private DisplayImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions options, boolean readCacheOnly) {
		this.options = options;
		this.readCacheOnly = readCacheOnly;
	}

	public static class Builder {

		private com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
		private boolean readCacheOnly;

		/**
		 * Maps to the library's loading placeholder image.
		 */
		public Builder showStubImage(int resId) {
			builder.showImageOnLoading(resId);
			return this;
		}

		public Builder showImageOnFail(int resId) {
			builder.showImageOnFail(resId);
			return this;
		}

		public Builder resetViewBeforeLoading() {
			builder.resetViewBeforeLoading(true);
			return this;
		}

		public Builder cacheInMemory() {
			builder.cacheInMemory(true);
			return this;
		}

		/**
		 * Maps to the library's disk cache setting.
		 */
		public Builder cacheOnDisc() {
			builder.cacheOnDisk(true);
			return this;
		}

		public Builder imageScaleType(ImageScaleType type) {
			builder.imageScaleType(type);
			return this;
		}

		public Builder bitmapConfig(Bitmap.Config config) {
			builder.bitmapConfig(config);
			return this;
		}

		public Builder displayer(BitmapDisplayer displayer) {
			builder.displayer(displayer);
			return this;
		}

		/**
		 * Only records the flag and changes no library setting; the check itself happens in
		 * ImageLoader.displayImage.
		 */
		public Builder readCacheOnly() {
			readCacheOnly = true;
			return this;
		}

		/**
		 * Each call builds a new library options object from the builder's settings so far.
		 */
		public DisplayImageOptions build() {
			return new DisplayImageOptions(builder.build(), readCacheOnly);
		}
	}
}
