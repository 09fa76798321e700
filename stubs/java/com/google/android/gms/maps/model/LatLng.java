package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' LatLng (Play services is not served). */
public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		// Kept as given; Google Maps clamps latitude and wraps longitude.
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
