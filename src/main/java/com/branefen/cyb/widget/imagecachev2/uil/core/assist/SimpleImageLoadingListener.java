package com.branefen.cyb.widget.imagecachev2.uil.core.assist;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 空实现, override what is needed. No progress events.
 */
public class SimpleImageLoadingListener implements ImageLoadingListener {

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingNoCache(String imageUri, View view) {
	}

	@Override
	public void onLoadingProgress(String imageUri, View view, int percent) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	@Override
	public boolean needCallback() {
		return false;
	}
}
