/** Stand-in for AMap's map SDK (com.amap.api.maps, not available here): the source of the map's own position. */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

	void activate(OnLocationChangedListener listener);

	void deactivate();

	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}
}
