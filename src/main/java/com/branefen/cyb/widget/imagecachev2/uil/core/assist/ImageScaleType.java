package com.branefen.cyb.widget.imagecachev2.uil.core.assist;

/**
 * 解码缩放方式
 */
public enum ImageScaleType {
	EXACTLY(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY);

	final com.nostra13.universalimageloader.core.assist.ImageScaleType type;

	ImageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType type) {
		this.type = type;
	}

	public com.nostra13.universalimageloader.core.assist.ImageScaleType toUil() {
		return type;
	}
}
