/*
 * Robolectric tests for MainActivity's toolbar, the fragment shown in R.id.fragment_container, the
 * formatted pressure text, and FragmentPlacer's back-stack handling. Each test drives one
 * ActivityController through the lifecycle and pushes fake readings through the shadow
 * SensorManager. The helpers share that controller. Any helper that reads fragments first idles
 * the main looper, so pending fragment transactions have run before a check.
 */
package com.drabedor.android.barometer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * One sensor instance is both registered with the manager and used to build events, so
     * readings come from the sensor the activity can look up.
     */
    private static final Sensor PRESSURE = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
    /**
     * buildActivity creates the activity without running any lifecycle step; each test decides
     * when to call setup().
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
    /**
     * Built from the not-yet-created activity so sensors can be added, or listeners made to fail,
     * before setup() runs.
     */
    private final ShadowSensorManager sensors =
            shadowOf((SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE));

    /**
     * The sensor is added before setup() so it already exists when the activity goes through
     * create, start and resume.
     */
    private MainActivity startWithSensor() {
        sensors.addSensor(PRESSURE);
        return controller.setup().get();
    }

    private void send(Sensor sensor, float value) {
        // Builds a one-value event and delivers it to every listener currently registered, e.g.
        // send(PRESSURE, 1013.25f).
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {value}).build());
    }

    private FragmentManager fragments() {
        // Runs queued main-thread work such as fragment commits; without it, recent changes may
        // not be visible yet.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get().getSupportFragmentManager();
    }

    private Fragment shown() {
        return fragments().findFragmentById(R.id.fragment_container);
    }

    private String barometerValue() {
        return ((TextView) controller.get().findViewById(R.id.barometerValue)).getText().toString();
    }

    /** Also the README's start: it prints what the screen shows. */
    @Test
    public void start() {
        Toolbar toolbar = (Toolbar) startWithSensor().findViewById(R.id.my_awesome_toolbar);
        send(PRESSURE, 1013.25f);
        System.out.println("MainActivity is running: " + toolbar.getTitle() + ", "
                + shown().getClass().getSimpleName() + ", " + barometerValue() + " hPa");
        assertEquals("Barometer", toolbar.getTitle());
        // Compares the resource the navigation icon was made from rather than the drawable object.
        assertEquals(R.mipmap.ic_launcher, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());
        assertEquals("Store page", toolbar.getMenu().getItem(0).getTitle());
        assertTrue(shown() instanceof CurrentBarometerFragment);
        // The first fragment is not put on the back stack.
        assertEquals(0, fragments().getBackStackEntryCount());
    }

    @Test
    public void menuItemOpensStorePage() {
        Menu menu = ((Toolbar) startWithSensor().findViewById(R.id.my_awesome_toolbar)).getMenu();
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.drabedor.android.barometer", intent.getDataString());
        // Exact comparison, so NEW_TASK must be the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        // From here, starting an intent that no installed activity handles throws
        // ActivityNotFoundException. The second click has no assertion, so it passes only if the
        // activity does not let such an exception escape.
        shadowOf(controller.get().getApplication()).checkActivities(true);
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
    }

    @Test
    public void recreationKeepsTheShownFragment() {
        // This replaces the first fragment; the count check below confirms only one remains.
        new FragmentPlacer(startWithSensor(), R.id.fragment_container).add(new NoSensorFragment(), false);
        send(PRESSURE, 1013f); // dropped: no barometerValue here
        // Destroys and rebuilds the activity from saved state; the restored NoSensorFragment must
        // stay, with no second fragment added over it.
        controller.recreate();
        assertTrue(shown() instanceof NoSensorFragment);
        // Null entries are filtered out because the support FragmentManager's list can hold empty
        // slots.
        assertEquals(1, fragments().getFragments().stream().filter(f -> f != null).count());
    }

    @Test
    public void withoutPressureSensorShowsNoSensorScreen() {
        // No sensor is added and listener registration fails, so the activity must fall back to
        // the no-sensor screen.
        sensors.setForceListenersToFail(true);
        controller.setup();
        assertTrue(shown() instanceof NoSensorFragment);
        assertEquals("This device has no pressure sensor.", ((TextView) shown().getView()).getText().toString());
        assertEquals(0, fragments().getBackStackEntryCount());
    }

    @Test
    public void pressureReadingsShowWithTwoDecimalsWhileInFront() {
        startWithSensor();
        // Rounded to two decimals: 1013.254 gives "1013.25", and 998.7 gives "998.70".
        send(PRESSURE, 1013.254f);
        assertEquals("1013.25", barometerValue());
        send(PRESSURE, 998.7f);
        // An event from a different sensor type must leave the shown value unchanged.
        send(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER), 9.81f);
        assertEquals("998.70", barometerValue());
        controller.pause();
        // Pausing unregisters every listener; the 1001 reading after resume shows they are
        // registered again.
        assertTrue(sensors.getListeners().isEmpty());
        controller.resume();
        send(PRESSURE, 1001f);
        assertEquals("1001.00", barometerValue());
    }

    @Test
    public void fragmentPlacerAddsGoesBackAndClears() {
        FragmentPlacer placer = new FragmentPlacer(startWithSensor(), R.id.fragment_container);
        Fragment first = shown();
        Bundle args = new Bundle();
        placer.add(new NoSensorFragment(), args, true);
        assertSame(args, shown().getArguments());
        // Entries are named by Class.toString(), i.e. "class " followed by the fully qualified
        // name.
        assertEquals(NoSensorFragment.class.toString(), fragments().getBackStackEntryAt(0).getName());
        placer.back();
        assertSame(first, shown());
        placer.add(new CurrentBarometerFragment(), true);
        placer.add(new NoSensorFragment(), true);
        assertEquals(2, fragments().getBackStackEntryCount());
        // Both entries are removed at once, not just the top one.
        placer.clearBackStack();
        assertEquals(0, fragments().getBackStackEntryCount());
    }
}
