package com.branefen.cyb.widget.imagecachev2.uil.core.display;

/**
 * 渐显: shows a loaded image fading in over the given milliseconds (Universal Image Loader's
 * displayer).
 */
public class FadeInBitmapDisplayer extends com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer {

	public FadeInBitmapDisplayer(int durationMillis) {
		super(durationMillis);
	}
}
