/** Stand-in for AMap's navigation SDK (com.amap.api.navi.model, not available here): the calculated route. */
package com.amap.api.navi.model;

public class AMapNaviPath {
	private final int allLength;
	private final int allTime;

	public AMapNaviPath(int allLength, int allTime) {
		this.allLength = allLength;
		this.allTime = allTime;
	}

	/** Length in metres. */
	public int getAllLength() {
		return allLength;
	}

	/** Time in seconds. */
	public int getAllTime() {
		return allTime;
	}
}
