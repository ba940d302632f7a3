/**
 * Stand-in for AMap's map SDK (com.amap.api.maps, not available here): the map's state without drawing it. It keeps
 * the markers, lines, camera and my-location settings it is given; setMyLocationEnabled(true) activates the
 * LocationSource, whose fixes become the position of the location dot.
 */
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;

public class AMap {
	public static final int LOCATION_TYPE_LOCATE = 1;

	private final UiSettings uiSettings = new UiSettings();
	private final ArrayList<Marker> markers = new ArrayList<Marker>();
	private final ArrayList<Polyline> polylines = new ArrayList<Polyline>();
	private CameraPosition cameraPosition = new CameraPosition(new LatLng(22.5333, 114.055), 10, 0, 0);
	private MyLocationStyle myLocationStyle;
	private float myLocationRotateAngle;
	private int myLocationType = LOCATION_TYPE_LOCATE;
	private LocationSource locationSource;
	private boolean myLocationEnabled;
	private boolean locationActive;
	private Location myLocation;

	private final LocationSource.OnLocationChangedListener dotListener = new LocationSource.OnLocationChangedListener() {
		@Override
		public void onLocationChanged(Location location) {
			myLocation = location;
		}
	};

	AMap() {
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationStyle(MyLocationStyle style) {
		myLocationStyle = style;
	}

	public void setMyLocationRotateAngle(float angle) {
		myLocationRotateAngle = angle;
	}

	public void setLocationSource(LocationSource source) {
		deactivateLocation();
		locationSource = source;
		if (myLocationEnabled) {
			activateLocation();
		}
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		if (enabled) {
			activateLocation();
		} else {
			deactivateLocation();
		}
	}

	public void setMyLocationType(int type) {
		myLocationType = type;
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public void animateCamera(CameraUpdate update) {
		// The camera jumps to the target at once; the real map moves there in an animation.
		cameraPosition = update.position;
	}

	public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
		ArrayList<Marker> added = new ArrayList<Marker>();
		double south = 90, north = -90, west = 180, east = -180;
		for (MarkerOptions option : options) {
			Marker marker = new Marker(option);
			markers.add(marker);
			added.add(marker);
			LatLng p = option.getPosition();
			if (p != null) {
				south = Math.min(south, p.latitude);
				north = Math.max(north, p.latitude);
				west = Math.min(west, p.longitude);
				east = Math.max(east, p.longitude);
			}
		}
		if (moveToCenter && south <= north) {
			// the zoom that shows the span: each level halves the visible degrees (360 at level 0 on a 256 px tile)
			double span = Math.max(north - south, east - west);
			// The real map fits the markers to the view's pixel size, but this zoom ignores the
			// view: a 0.1° span gives log2(3600) ≈ 11.8, clamped to 3..19, and a single point
			// gives 15.
			float zoom = span <= 0 ? 15 : (float) Math.max(3, Math.min(19, Math.log(360 / span) / Math.log(2)));
			cameraPosition = new CameraPosition(new LatLng((south + north) / 2, (west + east) / 2), zoom,
					cameraPosition.tilt, cameraPosition.bearing);
		}
		return added;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options);
		polylines.add(polyline);
		return polyline;
	}

	public void clear() {
		markers.clear();
		polylines.clear();
	}

	void activateLocation() {
		if (myLocationEnabled && locationSource != null && !locationActive) {
			locationActive = true;
			locationSource.activate(dotListener);
		}
	}

	void deactivateLocation() {
		if (locationActive) {
			locationActive = false;
			locationSource.deactivate();
		}
	}
}
