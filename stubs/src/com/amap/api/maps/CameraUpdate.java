/** Stand-in for AMap's map SDK (com.amap.api.maps, not available here): a camera move, the position to go to. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {
	final CameraPosition position;

	CameraUpdate(CameraPosition position) {
		this.position = position;
	}
}
