/*
 * onCreate stores this instance in the static field before building a RelativeLayout around the
 * spinner, so callers reach the most recently created screen; each creation overwrites it, and
 * nothing in this class clears it.
 */
package com.ixdanix.spilsdk.ads.dfp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.ixdanix.spilsdk.ads.AdCallbacks;

/**
 * Shows the loading spinner while a DFP ad opens; AdFinished closes the running instance.
 */
public class DFPAdActivity extends Activity {
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        RelativeLayout layout = new RelativeLayout(this);
        layout.addView(new AdCallbacks().showSpinner(this));
        setContentView(layout);
    }
}
