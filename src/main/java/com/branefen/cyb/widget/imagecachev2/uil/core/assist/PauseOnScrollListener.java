package com.branefen.cyb.widget.imagecachev2.uil.core.assist;

import com.branefen.cyb.widget.imagecachev2.uil.core.ImageLoader;

/**
 * 列表滚动时暂停加载 (Universal Image Loader's listener).
 */
public class PauseOnScrollListener extends com.nostra13.universalimageloader.core.listener.PauseOnScrollListener {

	public PauseOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
		super(imageLoader.toUil(), pauseOnScroll, pauseOnFling);
	}
}
