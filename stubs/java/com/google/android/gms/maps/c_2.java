package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.d_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Maps map object (obfuscated name kept; Play services is not served).
 * It holds the camera position and the markers it is given and writes them into the fragment's
 * plain view instead of drawing a map.
 */
public class c_2 {
	/** camera-idle listener */
	public interface a_2 {
		void a();
	}

	/** camera-move listener */
	public interface b_2 {
		void a();
	}

	public final List<d_2> markers = new ArrayList<d_2>();
	public LatLng target;
	public float zoom;
	private final TextView view;

	c_2(TextView view) {
		this.view = view;
	}

	/** addMarker */
	public d_2 a(d_2 marker) {
		// Returns the options it was given, where Google Maps returns a new Marker.
		markers.add(marker);
		show();
		return marker;
	}

	/** animateCamera */
	public void a(CameraUpdate update) {
		// Moves at once, like moveCamera; Google Maps animates instead.
		b(update);
	}

	/** moveCamera */
	public void b(CameraUpdate update) {
		if (update.target != null) target = update.target;
		if (update.zoom >= 0) zoom = update.zoom;
		show();
	}

	/** setMyLocationEnabled */
	public void a(boolean enabled) {
	}

	private void show() {
		StringBuilder text = new StringBuilder();
		if (target != null) text.append("(" + target.latitude + "," + target.longitude + ") zoom " + zoom);
		for (d_2 marker : markers)
			text.append("\n" + marker.title + " " + marker.snippet + " (" + marker.position.latitude + "," + marker.position.longitude + ")");
		view.setText(text);
	}
}
