/*
 * A fragment shown in place of the pressure display, with its view inflated from the
 * fragment_no_sensor layout.
 */
package com.drabedor.android.barometer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Says that the device has no pressure sensor. */
public class NoSensorFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false lets the fragment manager, not the inflater, attach the view to the
        // container.
        return inflater.inflate(R.layout.fragment_no_sensor, container, false);
    }
}
