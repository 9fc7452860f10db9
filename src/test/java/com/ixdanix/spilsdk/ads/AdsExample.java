/*
 * Runs one rewarded-video flow and prints each listener event; FyberActivity is created first so
 * its static activity and spinner exist when AdFinished closes and hides them.
 */
package com.ixdanix.spilsdk.ads;

import com.ixdanix.spilsdk.ads.fyber.FyberActivity;
import com.ixdanix.spilsdk.ads.fyber.FyberUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The example: an app that shows a Fyber rewarded video and gets its callbacks. Run it with
 * mvn -q test -Dtest=AdsExample
 */
@RunWith(RobolectricTestRunner.class)
public class AdsExample {
    @Test
    public void run() throws Exception {
        Robolectric.setupActivity(FyberActivity.class);
        AdCallbacks callbacks = new AdCallbacks(new OnAdsListener() {
            public void AdAvailable(String type) { System.out.println("Listener: AdAvailable " + type); }
            public void AdNotAvailable(String type) { System.out.println("Listener: AdNotAvailable " + type); }
            public void AdStart() { System.out.println("Listener: AdStart"); }
            public void AdFinished(String response) { System.out.println("Listener: AdFinished " + response); }
        });
        // Stored before the finish so it is attached to the printed response and then cleared.
        FyberUtil.getInstance().setReward(new JSONObject().put("currency", "coins").put("amount", 10));
        callbacks.AdAvailable("rewardVideo");
        callbacks.AdStart();
        callbacks.AdFinished("fyber", "rewardVideo", "close");
        // Without a listener this goes to UnityPlayer.UnitySendMessage, which prints it, and it
        // switches off the interstitial flags of all networks.
        new AdCallbacks().AdNotAvailable("interstitial");
    }
}
