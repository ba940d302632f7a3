/** Stand-in for AMap's map SDK (com.amap.api.maps.model, not available here): a marker on the map. */
package com.amap.api.maps.model;

public final class Marker {
	private final MarkerOptions options;

	public Marker(MarkerOptions options) {
		this.options = options;
	}
}
