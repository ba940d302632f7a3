/**
 * Stand-in for AMap's navigation SDK (com.amap.api.navi, not available here). There is no routing service, so
 * calculateDriveRoute makes a straight route from the start through the way points to the end (its great-circle
 * length, driven at AVERAGE_SPEED); the work runs as a ThreadPoolTask in the tbt ThreadPoolManager and the outcome
 * is reported on the main thread to every listener added. startNavi announces the route as navigation text.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.tbt.ThreadPoolException;
import com.autonavi.tbt.ThreadPoolManager;
import com.autonavi.tbt.ThreadPoolTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapNavi {
	public static final int DrivingDefault = 0;
	public static final int GPSNaviMode = 1;
	public static final int EmulatorNaviMode = 2;
	private static final int ERROR_POINT = 3; // 起点、终点或途经点错误
	private static final int ERROR_TASK = 4; // 算路任务未能开始
	private static final double AVERAGE_SPEED = 40 / 3.6; // 米/秒
	private static final int NAVI_TEXT_TYPE = 1;

	private static AMapNavi instance;
	private final CopyOnWriteArrayList<AMapNaviListener> listeners = new CopyOnWriteArrayList<AMapNaviListener>();
	private volatile AMapNaviPath naviPath;

	private AMapNavi() {
	}

	public static synchronized AMapNavi getInstance(Context context) {
		if (instance == null) {
			instance = new AMapNavi();
		}
		return instance;
	}

	/** Adds a listener; one already added is not added twice. */
	public void setAMapNaviListener(AMapNaviListener listener) {
		listeners.addIfAbsent(listener);
	}

	public void removeAMapNaviListener(AMapNaviListener listener) {
		listeners.remove(listener);
	}

	public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints,
			int strategy) {
		final List<NaviLatLng> points = new ArrayList<NaviLatLng>();
		if (from != null && !from.isEmpty()) {
			points.add(from.get(0));
		}
		if (wayPoints != null) {
			points.addAll(wayPoints);
		}
		if (to != null && !to.isEmpty()) {
			points.add(to.get(0));
		}
		try {
			ThreadPoolManager.getInstance(1).execute(new RouteTask(from, to, points));
			return true;
		} catch (ThreadPoolException e) {
			report(false, ERROR_TASK);
			return false;
		}
	}

	public AMapNaviPath getNaviPath() {
		return naviPath;
	}

	public boolean startNavi(final int naviType) {
		final AMapNaviPath path = naviPath;
		if (path == null) {
			return false;
		}
		final String text = String.format(Locale.US, "开始导航，全程%.1f公里，大约需要%d分钟",
				path.getAllLength() / 1000f, Math.max(1, Math.round(path.getAllTime() / 60f)));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (AMapNaviListener listener : listeners) {
					listener.onStartNavi(naviType);
					listener.onGetNavigationText(NAVI_TEXT_TYPE, text);
				}
			}
		});
		return true;
	}

	public void stopNavi() {
	}

	private void report(final boolean success, final int errorCode) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (AMapNaviListener listener : listeners) {
					if (success) {
						listener.onCalculateRouteSuccess();
					} else {
						listener.onCalculateRouteFailure(errorCode);
					}
				}
			}
		});
	}

	private static boolean valid(NaviLatLng p) {
		return p != null && Math.abs(p.getLatitude()) <= 90 && Math.abs(p.getLongitude()) <= 180;
	}

	/** Computes the straight route off the main thread. */
	private class RouteTask extends ThreadPoolTask {
		private final List<NaviLatLng> from, to, points;

		RouteTask(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> points) {
			this.from = from;
			this.to = to;
			this.points = points;
		}

		@Override
		protected void runTask() {
			if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
				report(false, ERROR_POINT);
				return;
			}
			double length = 0;
			for (int i = 0; i < points.size(); i++) {
				NaviLatLng p = points.get(i);
				if (!valid(p)) {
					report(false, ERROR_POINT);
					return;
				}
				if (i > 0) {
					NaviLatLng q = points.get(i - 1);
					length += AMapUtils.calculateLineDistance(new LatLng(q.getLatitude(), q.getLongitude()),
							new LatLng(p.getLatitude(), p.getLongitude()));
				}
			}
			naviPath = new AMapNaviPath((int) Math.round(length), (int) Math.round(length / AVERAGE_SPEED));
			report(true, 0);
		}
	}
}
