/*
 * Callback that receives each new AMap location fix.
 */
package com.branefen.cyb.iface;

import com.amap.api.location.AMapLocation;

public interface LocationChangeListener {
	public void onLocationChanged(AMapLocation aMapLocation);

}
