/*
 * Empty implementation of this package's listener; needCallback returns false, so ImageLoader
 * gives the library no progress listener for it.
 */
package com.branefen.cyb.widget.imagecachev2.uil.core.assist;

import android.view.View;

/**
 * 空实现, override what is needed. No progress events.
 */
public class SimpleImageLoadingListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
		implements ImageLoadingListener {

	@Override
	public void onLoadingNoCache(String imageUri, View view) {
	}

	@Override
	public void onLoadingProgress(String imageUri, View view, int percent) {
	}

	@Override
	public boolean needCallback() {
		return false;
	}
}
