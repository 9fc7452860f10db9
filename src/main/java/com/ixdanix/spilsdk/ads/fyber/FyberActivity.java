/*
 * Same pattern as the DFP screen: onCreate records this instance in a static field, then fills a
 * RelativeLayout with the spinner; each new instance replaces the previous reference, and nothing
 * here resets it.
 */
package com.ixdanix.spilsdk.ads.fyber;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.ixdanix.spilsdk.ads.AdCallbacks;

/**
 * Shows the loading spinner while a Fyber ad opens; AdFinished closes the running instance.
 */
public class FyberActivity extends Activity {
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
