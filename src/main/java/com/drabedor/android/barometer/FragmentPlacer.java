/*
 * Swaps fragments into one FrameLayout of a FragmentActivity through that activity's support
 * FragmentManager. The constructor looks up the frame and manager once. add replaces the frame's
 * content and can record a back stack entry, and back pops the latest entry. clearBackStack queues
 * pops and returns the placer, so add can be chained onto it.
 */
package com.drabedor.android.barometer;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

public class FragmentPlacer {
    public interface FragmentPlacerInterface {
        FragmentPlacer getFragmentPlacer();
    }
    private int mFrameLayoutId;
    private FrameLayout mFragmentLayout;
    private FragmentManager mFragmentManager;
    private FragmentTransaction mFragmentTransaction;
    public FragmentPlacer(Context context, int frameId) {
        mFrameLayoutId = frameId;
        mFragmentLayout = (FrameLayout)((FragmentActivity)context).findViewById(mFrameLayoutId);
        mFragmentManager = ((FragmentActivity)context).getSupportFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
    }
    /**
     * Empties the frame's views before the pop is queued, so the fragment brought back by the pop
     * is shown in a cleared container.
     */
    public void back() {
        mFragmentLayout.removeAllViews();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentManager.popBackStack();
        mFragmentTransaction.commit();
    }
    public FragmentPlacer clearBackStack() {
        // popBackStack is asynchronous, so the entry count stays the same while the loop runs, and
        // one pop is queued for each entry present at the call.
        for (int i=0; i<mFragmentManager.getBackStackEntryCount(); i++) {
            mFragmentManager.popBackStack();
        }
        return this;
    }
    public void add(Fragment fragment, Bundle args, boolean  history) {
        fragment.setArguments(args);
        add(fragment, history);
    }
    public void add(Fragment fragment, boolean history) {
        mFragmentLayout.removeAllViews();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        // The tag is the class name, for example "class
        // com.drabedor.android.barometer.NoSensorFragment". It is reused as the back stack entry
        // name.
        mFragmentTransaction.replace(mFrameLayoutId, fragment, getDefaultTag(fragment));
        // Only with history set can back() later return to the previous fragment; with it false
        // the replacement is not recorded.
        if (history) {
            mFragmentTransaction.addToBackStack(getDefaultTag(fragment));
        }
        mFragmentTransaction.commit();
    }
    private String getDefaultTag(Fragment fragment) {
        return fragment.getClass().toString();
    }
}
