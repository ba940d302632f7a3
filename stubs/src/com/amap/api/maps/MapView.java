/**
 * Stand-in for AMap's map SDK (com.amap.api.maps, not available here): no map is drawn, the view is a plain empty
 * layout holding one AMap. onResume turns the map's own position on again (its LocationSource is activated) and
 * onPause turns it off, as the real view does.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final AMap map = new AMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMap getMap() {
		return map;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onResume() {
		map.activateLocation();
	}

	public void onPause() {
		map.deactivateLocation();
	}

	public void onDestroy() {
		map.deactivateLocation();
		map.clear();
	}
}
