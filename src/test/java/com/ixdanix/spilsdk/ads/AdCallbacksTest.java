/*
 * Robolectric tests of AdCallbacks: a recording listener captures forwarded events, captured
 * stdout shows the Unity fallback, and an isolating class loader removes Unity entirely. The
 * network singletons and the static activity and spinner fields are checked after each finish;
 * since they are shared across tests, each test sets the flags it asserts on first.
 */
package com.ixdanix.spilsdk.ads;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ixdanix.spilsdk.ads.chartboost.ChartBoostUtil;
import com.ixdanix.spilsdk.ads.chartboost.Manifest;
import com.ixdanix.spilsdk.ads.dfp.DFPAdActivity;
import com.ixdanix.spilsdk.ads.dfp.DFPUtil;
import com.ixdanix.spilsdk.ads.fyber.FyberActivity;
import com.ixdanix.spilsdk.ads.fyber.FyberUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdCallbacksTest {
    /**
     * Filled by the listener below in call order; AdFinished responses are stored as raw JSON
     * text.
     */
    private final List<String> events = new ArrayList<>();
    private final AdCallbacks callbacks = new AdCallbacks(new OnAdsListener() {
        public void AdAvailable(String type) { events.add("available " + type); }
        public void AdNotAvailable(String type) { events.add("notAvailable " + type); }
        public void AdStart() { events.add("start"); }
        public void AdFinished(String response) { events.add(response); }
    });

    /**
     * Finishes an ad with reason closed and parses the newest recorded event, which assumes the
     * listener got the response synchronously as the last entry.
     */
    private JSONObject finished(String network, String type) throws Exception {
        callbacks.AdFinished(network, type, "closed");
        return new JSONObject(events.get(events.size() - 1));
    }

    @Test
    public void listenerGetsEachEvent() throws Exception {
        callbacks.AdAvailable("video");
        callbacks.AdNotAvailable("video");
        callbacks.AdStart();
        JSONObject json = finished("chartboost", "interstitial");
        assertEquals("[available video, notAvailable video, start]", events.subList(0, 3).toString());
        // The response JSON carries the three AdFinished arguments under network, type and reason.
        assertEquals("chartboost interstitial closed",
                json.get("network") + " " + json.get("type") + " " + json.get("reason"));
    }

    @Test
    public void withoutListenerUnityGetsEvents() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // UnitySendMessage prints each message here, so stdout is swapped for an autoflushing
        // buffer and restored in finally to keep later tests printing normally.
        System.setOut(new PrintStream(printed, true));
        try {
            // Both a null listener and the no-argument constructor fall back to Unity messages
            // sent to the SpilSDK object.
            new AdCallbacks(null).AdAvailable("video");
            new AdCallbacks().AdStart();
            new AdCallbacks().AdFinished("other", "video", "done");
        } finally {
            System.setOut(out);
        }
        assertEquals("UnitySendMessage SpilSDK AdAvailable video\nUnitySendMessage SpilSDK AdStart \n"
                + "UnitySendMessage SpilSDK AdFinished {\"network\":\"other\",\"type\":\"video\",\"reason\":\"done\"}\n",
                printed.toString());
    }

    @Test
    public void withoutUnityNothingCrashes() throws Exception {
        ClassLoader parent = getClass().getClassLoader();
        // Relative to the working directory, so the test expects the Maven layout with compiled
        // main classes.
        URL classes = new File("target/classes").toURI().toURL();
        // Child-first loader: com.unity3d classes fail to load, com.ixdanix classes are redefined
        // from target/classes so they link against that absence, and everything else comes from
        // the parent.
        ClassLoader noUnity = new URLClassLoader(new URL[] {classes}, parent) {
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (name.startsWith("com.unity3d.")) throw new ClassNotFoundException(name);
                if (!name.startsWith("com.ixdanix.")) return parent.loadClass(name);
                // Reusing an already defined class avoids defining the same name twice in this
                // loader, which would throw a LinkageError.
                Class<?> c = findLoadedClass(name);
                return c != null ? c : findClass(name);
            }
        };
        // The loaded class differs from AdCallbacks.class, so it is reached by reflection; any
        // exception inside a call surfaces as InvocationTargetException and fails the test.
        Class<?> cls = noUnity.loadClass(AdCallbacks.class.getName());
        Object unityCallbacks = cls.getConstructor().newInstance();
        cls.getMethod("AdAvailable", String.class).invoke(unityCallbacks, "video");
        cls.getMethod("AdNotAvailable", String.class).invoke(unityCallbacks, "video");
        cls.getMethod("AdStart").invoke(unityCallbacks);
        cls.getMethod("AdFinished", String.class, String.class, String.class).invoke(unityCallbacks, "other", "video", "done");
    }

    @Test
    public void adNotAvailableSwitchesOffThatType() {
        FyberUtil fyber = FyberUtil.getInstance();
        ChartBoostUtil chartboost = ChartBoostUtil.getInstance();
        DFPUtil dfp = DFPUtil.getInstance();
        // The singletons keep state from other tests, so every flag is set to true first.
        fyber.isInterstitialEnabled = fyber.isVideoEnabled = chartboost.isInterstitialEnabled = true;
        chartboost.isMoreAppsEnabled = chartboost.isVideoEnabled = dfp.isInterstitialEnabled = dfp.isVideoEnabled = true;
        // Padding and case are ignored: this type only clears the three interstitial flags.
        callbacks.AdNotAvailable(" Interstitial ");
        assertFalse(fyber.isInterstitialEnabled || chartboost.isInterstitialEnabled || dfp.isInterstitialEnabled);
        assertTrue(chartboost.isMoreAppsEnabled && fyber.isVideoEnabled && chartboost.isVideoEnabled && dfp.isVideoEnabled);
        callbacks.AdNotAvailable("MOREAPPS");
        assertFalse(chartboost.isMoreAppsEnabled);
        assertTrue(fyber.isVideoEnabled && chartboost.isVideoEnabled && dfp.isVideoEnabled);
        // rewardVideo maps to the video flags of all three networks.
        callbacks.AdNotAvailable("rewardVideo");
        assertFalse(fyber.isVideoEnabled || chartboost.isVideoEnabled || dfp.isVideoEnabled);
    }

    @Test
    public void fyberFinishedRewardsAndClosesItsActivity() throws Exception {
        // setupActivity runs onCreate, which stores the activity statically and creates the static
        // spinner inside a RelativeLayout.
        FyberActivity activity = Robolectric.setupActivity(FyberActivity.class);
        assertSame(activity, FyberActivity.activity);
        assertEquals(View.VISIBLE, AdCallbacks.progressBar.getVisibility());
        assertTrue(AdCallbacks.progressBar.getParent() instanceof RelativeLayout);
        FyberUtil fyber = FyberUtil.getInstance();
        fyber.isInterstitialEnabled = fyber.isVideoEnabled = true;
        fyber.setReward(new JSONObject().put("coins", 5));
        // A Fyber rewarded-video finish attaches the stored reward under reward, clears it, turns
        // off only the video flag, hides the spinner and finishes the activity.
        assertEquals(5, finished("fyber", "rewardVideo").getJSONObject("reward").getInt("coins"));
        assertNull(fyber.getReward());
        assertFalse(fyber.isVideoEnabled);
        assertTrue(fyber.isInterstitialEnabled);
        assertEquals(View.GONE, AdCallbacks.progressBar.getVisibility());
        assertTrue(activity.isFinishing());
        // Finishing a Fyber interstitial clears just the interstitial flag.
        finished("fyber", "interstitial");
        assertFalse(fyber.isInterstitialEnabled);
    }

    @Test
    public void chartboostFinishedLeavesSpinnerAndActivity() throws Exception {
        // A Fyber screen is open so the test can show that a Chartboost finish leaves it and its
        // spinner alone.
        FyberActivity activity = Robolectric.setupActivity(FyberActivity.class);
        ChartBoostUtil chartboost = ChartBoostUtil.getInstance();
        chartboost.isMoreAppsEnabled = chartboost.isVideoEnabled = true;
        chartboost.setReward(new JSONObject().put("coins", 3));
        assertEquals(3, finished("chartboost", "rewardVideo").getJSONObject("reward").getInt("coins"));
        assertNull(chartboost.getReward());
        assertFalse(chartboost.isVideoEnabled);
        assertTrue(chartboost.isMoreAppsEnabled);
        // A moreapps finish switches off isMoreAppsEnabled.
        finished("chartboost", "moreapps");
        assertFalse(chartboost.isMoreAppsEnabled);
        assertEquals(View.VISIBLE, AdCallbacks.progressBar.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void dfpFinishedClosesItsActivity() throws Exception {
        DFPAdActivity activity = Robolectric.setupActivity(DFPAdActivity.class);
        assertSame(activity, DFPAdActivity.activity);
        DFPUtil.getInstance().isVideoEnabled = true;
        // DFPUtil keeps no reward, so the response has no reward key.
        assertFalse(finished("dfp", "rewardVideo").has("reward"));
        assertFalse(DFPUtil.getInstance().isVideoEnabled);
        assertEquals(View.GONE, AdCallbacks.progressBar.getVisibility());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void spinnerIsCentredAndHideSpinnerReleasesChartboostView() {
        FrameLayout view = new FrameLayout(RuntimeEnvironment.getApplication());
        // The view holds both the static relativeLayout and the spinner, so hideSpinner must
        // remove every child, not just the spinner.
        AdCallbacks.relativeLayout = new RelativeLayout(view.getContext());
        view.addView(AdCallbacks.relativeLayout);
        ProgressBar spinner = callbacks.showSpinner(view.getContext());
        assertTrue(spinner.isIndeterminate());
        // showSpinner returns an indeterminate ProgressBar centred by a CENTER_IN_PARENT rule,
        // left for the caller to add.
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) spinner.getLayoutParams())
                .getRule(RelativeLayout.CENTER_IN_PARENT));
        view.addView(spinner);
        ChartBoostUtil.getInstance().view = view;
        callbacks.hideSpinner();
        assertEquals(0, view.getChildCount());
        assertNull(ChartBoostUtil.getInstance().view);
        assertEquals(View.GONE, AdCallbacks.progressBar.getVisibility());
    }

    @Test
    public void manifestDeclaresActivitiesAndPermission() throws Exception {
        // Reads the manifest source relative to the working directory; the first check matches
        // exact line breaks and an eight-space indent, so reformatting the file fails it.
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8");
        assertTrue(manifest.contains("<permission\n        android:name=\"" + Manifest.permission.C2D_MESSAGE));
        // Both activities must be declared with names relative to the package.
        assertTrue(manifest.contains("\".ads.fyber.FyberActivity\"") && manifest.contains("\".ads.dfp.DFPAdActivity\""));
    }
}
