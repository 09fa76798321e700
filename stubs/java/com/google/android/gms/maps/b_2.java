package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** Stand-in for Google Maps' camera update factory (obfuscated name kept): newLatLng and zoomTo. */
public class b_2 {
	public static CameraUpdate a(LatLng latLng) {
		return new CameraUpdate(latLng, -1);
	}

	public static CameraUpdate a(float zoom) {
		return new CameraUpdate(null, zoom);
	}
}
