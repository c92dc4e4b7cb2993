/*
 * Shows the live air pressure reading and opens the app's store page from the toolbar. onCreate
 * builds the toolbar and a FragmentPlacer and shows CurrentBarometerFragment on a fresh start.
 * onResume registers the pressure listener and falls back to NoSensorFragment when registration
 * fails; onPause unregisters it, so readings arrive only while the activity is in the foreground.
 */
package com.drabedor.android.barometer;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

public class MainActivity extends ActionBarActivity {
    private SensorManager mSensorManager;
    // リスナー実装
    private SensorEventListener mListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
        @Override
                public void onSensorChanged(SensorEvent event) {
                    // values[0] is the pressure in hPa, written with two decimals in the default
                    // locale, for example 1013.256 becomes "1013.26". A missing or differently
                    // typed view is caught and logged instead of crashing the callback.
                    if(event.sensor.getType() == Sensor.TYPE_PRESSURE) {
                            final String val = String.format("%.2f",event.values[0]);
                            try {
                                ((TextView)findViewById(R.id.barometerValue)).setText(val);
                            } catch(Exception e) {
                                Log.d("onSensorChanged", e.toString());
                            }
                }
        }
    };
    private FragmentPlacer mPlacer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mPlacer = new FragmentPlacer(this, R.id.fragment_container);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Opens the store listing for this package; if no app handles market URIs, the
                // exception is logged and the click still counts as handled.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.d("onMenuItemClick", e.toString());
                }
                return true;
            }
        });
        toolbar.inflateMenu(R.menu.main);
        toolbar.setTitle(R.string.app_name);
        toolbar.setNavigationIcon(R.mipmap.ic_launcher);
        // A non-null state means the fragment manager restores the earlier fragments itself, so
        // the first fragment is only placed on a fresh start.
        if (savedInstanceState == null) {
            mPlacer.clearBackStack()
                    .add(new CurrentBarometerFragment(), false);
        }
    }
    @Override
    public void onResume() {
            super.onResume();
            // SersorManegerのインスタンスを取得
            mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            // sampling period in microseconds
            int period = 1000;
            // リスナーの登録
            if(!mSensorManager.registerListener(
                    mListener,
                    mSensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE),
                    period)
                ) {
                // registerListener returns false when there is no default pressure sensor, so the
                // reading fragment is replaced without a back stack entry.
                mPlacer.clearBackStack()
                        .add(new NoSensorFragment(), false);
            }
    }
    @Override
    public void onPause() {
        // Pairs with the registration in onResume, which also sets mSensorManager before this
        // runs.
        super.onPause();
        // リスナーの登録解除
        mSensorManager.unregisterListener(mListener);
    }
}
