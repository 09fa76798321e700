package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for Google Maps' MapFragment (Play services is not served): a plain text view in place
 * of the map, whose map object shows the camera position and markers it is given.
 */
public class MapFragment extends Fragment {
	private c_2 map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView view = new TextView(inflater.getContext());
		map = new c_2(view);
		return view;
	}

	/** getMapAsync: the callback gets the map once the view exists. */
	public void a(final e_2 callback) {
		// Passes null if onCreateView has not run yet, unlike Google Maps, which waits until the
		// map is ready.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.a(map);
			}
		});
	}
}
