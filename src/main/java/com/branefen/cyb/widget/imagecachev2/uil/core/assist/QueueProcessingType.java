package com.branefen.cyb.widget.imagecachev2.uil.core.assist;

/**
 * 加载顺序
 */
public enum QueueProcessingType {
	LIFO(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO);

	final com.nostra13.universalimageloader.core.assist.QueueProcessingType type;

	QueueProcessingType(com.nostra13.universalimageloader.core.assist.QueueProcessingType type) {
		this.type = type;
	}

	public com.nostra13.universalimageloader.core.assist.QueueProcessingType toUil() {
		return type;
	}
}
