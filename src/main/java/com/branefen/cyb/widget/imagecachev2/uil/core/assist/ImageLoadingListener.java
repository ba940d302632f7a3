package com.branefen.cyb.widget.imagecachev2.uil.core.assist;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 图片加载监听. onLoadingNoCache: cache-only options found nothing cached; onLoadingProgress:
 * download percent (0-100), given only when needCallback() is true.
 */
public interface ImageLoadingListener {

	void onLoadingStarted(String imageUri, View view);

	void onLoadingNoCache(String imageUri, View view);

	void onLoadingProgress(String imageUri, View view, int percent);

	void onLoadingFailed(String imageUri, View view, FailReason failReason);

	void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

	void onLoadingCancelled(String imageUri, View view);

	boolean needCallback();
}
