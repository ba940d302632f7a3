/** Stand-in for AMap's map SDK (com.amap.api.maps, not available here): the map's controls, kept as state. */
package com.amap.api.maps;

public class UiSettings {
	private boolean zoomControlsEnabled;
	private int zoomPosition;

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public void setZoomPosition(int position) {
		zoomPosition = position;
	}
}
