package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' marker options (obfuscated name kept): position, title, snippet. */
public class d_2 {
	public LatLng position;
	public String title;
	public String snippet;

	public d_2 a(LatLng position) {
		this.position = position;
		return this;
	}

	public d_2 b(String title) {
		this.title = title;
		return this;
	}

	public d_2 a(String snippet) {
		this.snippet = snippet;
		return this;
	}
}
