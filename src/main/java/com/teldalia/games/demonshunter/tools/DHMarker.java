package com.teldalia.games.demonshunter.tools;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class DHMarker {
	private static final float MS_PER_METER = 2;
	private static final int FRAME_MS = 16;

	/**
	 * Time in ms to move between two points, growing with the distance.
	 */
	public static int getDuration(double lat1, double lon1, double lat2, double lon2) {
		float[] meters = new float[1];
		Location.distanceBetween(lat1, lon1, lat2, lon2, meters);
		return Math.round(meters[0] * MS_PER_METER);
	}

	/**
	 * Moves the marker in a straight line to the target over ms milliseconds, on the main thread.
	 */
	public static void animateMarkerTo(final Marker marker, final LatLng to, final int ms) {
		final Handler handler = new Handler(Looper.getMainLooper());
		final LatLng from = marker.getPosition();
		final long start = SystemClock.uptimeMillis();
		handler.post(new Runnable() {
			@Override
			public void run() {
				float t = ms <= 0 ? 1 : Math.min(1f, (SystemClock.uptimeMillis() - start) / (float) ms);
				if (t < 1) {
					marker.setPosition(new LatLng(from.latitude + (to.latitude - from.latitude) * t,
							from.longitude + (to.longitude - from.longitude) * t));
					handler.postDelayed(this, FRAME_MS);
				} else {
					marker.setPosition(to);
				}
			}
		});
	}
}
