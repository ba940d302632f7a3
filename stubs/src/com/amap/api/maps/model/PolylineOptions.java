/** Stand-in for AMap's map SDK (com.amap.api.maps.model, not available here): what a line on the map is made from. */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Arrays;

public final class PolylineOptions {
	private final ArrayList<LatLng> points = new ArrayList<LatLng>();
	private int color;
	private float width;

	public PolylineOptions add(LatLng... points) {
		this.points.addAll(Arrays.asList(points));
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	public PolylineOptions width(float width) {
		this.width = width;
		return this;
	}
}
