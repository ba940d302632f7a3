package com.branefen.cyb.widget.imagecachev2.uil.core.assist;

/**
 * 加载失败原因 (Universal Image Loader's reason).
 */
public class FailReason {

	private com.nostra13.universalimageloader.core.assist.FailReason reason;

	public FailReason(com.nostra13.universalimageloader.core.assist.FailReason reason) {
		this.reason = reason;
	}
}
