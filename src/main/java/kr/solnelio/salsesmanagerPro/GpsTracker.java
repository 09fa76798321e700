/*
 * A one-time snapshot of the phone's position. The constructor checks the fine-location permission
 * once and keeps the newer of the GPS and network last-known fixes. It never asks for new updates,
 * so the position stays fixed for the tracker's life. isLocationEnabled reuses that stored
 * permission result together with the current state of the providers.
 */
package kr.solnelio.salsesmanagerPro;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

/**
 * The phone's position for the customer screen: the newest last known fix of the GPS or network
 * provider. Latitude and longitude are 0 while no fix is known.
 */
public class GpsTracker {
	private final LocationManager locationManager;
	private final boolean permitted;
	private Location location;

	public GpsTracker(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		permitted = android.support.v4.content.ContextCompat.checkSelfPermission(context,
				Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
		// Without the permission no fix is read, so latitude and longitude stay 0.
		if (!permitted) return;
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			Location last = locationManager.getLastKnownLocation(provider);
			// The newer fix wins by timestamp. For example, a GPS fix older than the network fix
			// leaves the network fix. A provider with no fix is skipped.
			if (last != null && (location == null || last.getTime() > location.getTime())) location = last;
		}
	}

	/** The permission is granted and the GPS or the network provider is on. */
	public boolean isLocationEnabled() {
		return permitted && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
	}

	public double getLatitude() {
		return location == null ? 0 : location.getLatitude();
	}

	public double getLongitude() {
		return location == null ? 0 : location.getLongitude();
	}
}
