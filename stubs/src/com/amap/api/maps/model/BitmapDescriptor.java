/** Stand-in for AMap's map SDK (com.amap.api.maps.model, not available here): a marker image, here the view it was made of. */
package com.amap.api.maps.model;

import android.view.View;

public final class BitmapDescriptor {
	final View view;

	BitmapDescriptor(View view) {
		this.view = view;
	}
}
