package com.payumoney.appower.app;

import android.app.Activity;
import android.os.Bundle;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * Base of the app's screens: holds the tracker their analytics events are sent through.
 */
public class Tracker extends Activity {

    EasyTracker mEasyTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEasyTracker = EasyTracker.getInstance(this);
    }
}
