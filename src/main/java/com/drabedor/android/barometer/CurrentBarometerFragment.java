/*
 * A fragment whose view comes from the fragment_current_barometer layout and fills the activity's
 * fragment container while a pressure sensor is available.
 */
package com.drabedor.android.barometer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** The current-pressure screen: MainActivity writes each reading into its barometerValue. */
public class CurrentBarometerFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment manager; the container only
        // supplies layout parameters.
        return inflater.inflate(R.layout.fragment_current_barometer, container, false);
    }
}
