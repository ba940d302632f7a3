/** Stand-in for AMap's map SDK (com.amap.api.maps.model, not available here): a line on the map. */
package com.amap.api.maps.model;

public final class Polyline {
	private final PolylineOptions options;

	public Polyline(PolylineOptions options) {
		this.options = options;
	}
}
