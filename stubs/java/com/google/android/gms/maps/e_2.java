package com.google.android.gms.maps;

/** Stand-in for Google Maps' map-ready callback (obfuscated name kept; Play services is not served). */
public interface e_2 {
	void a(c_2 map);
}
