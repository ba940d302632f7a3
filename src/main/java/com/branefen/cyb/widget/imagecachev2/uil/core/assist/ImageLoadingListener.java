package com.branefen.cyb.widget.imagecachev2.uil.core.assist;

import android.view.View;

/**
 * 图片加载监听: Universal Image Loader's listener plus two events. onLoadingNoCache: cache-only
 * options found nothing cached; onLoadingProgress: download percent (0-100), given only when
 * needCallback() is true.
 */
public interface ImageLoadingListener extends com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

	void onLoadingNoCache(String imageUri, View view);

	void onLoadingProgress(String imageUri, View view, int percent);

	boolean needCallback();
}
