/** Stand-in for AMap's map SDK (com.amap.api.maps.model, not available here): makes marker images. */
package com.amap.api.maps.model;

import android.view.View;

public final class BitmapDescriptorFactory {

	public static BitmapDescriptor fromView(View view) {
		return new BitmapDescriptor(view);
	}
}
