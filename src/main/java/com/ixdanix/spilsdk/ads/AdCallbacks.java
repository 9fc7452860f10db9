/*
 * Routes ad lifecycle events to a registered OnAdsListener or, when none is set, to the Unity
 * object "SpilSDK" through UnitySendMessage, catching NoClassDefFoundError when Unity classes are
 * absent. Besides forwarding, AdNotAvailable and AdFinished switch off the matching enabled flags
 * on the Fyber, Chartboost and DFP singletons, and nothing here turns them back on. AdFinished
 * packs network, type, reason and any pending reward into one JSON string. For Fyber and DFP it
 * also hides the spinner and finishes that network's static activity. The static spinner fields
 * are shared by all instances, and showSpinner must run before hideSpinner.
 */
package com.ixdanix.spilsdk.ads;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ixdanix.spilsdk.ads.chartboost.ChartBoostUtil;
import com.ixdanix.spilsdk.ads.dfp.DFPAdActivity;
import com.ixdanix.spilsdk.ads.dfp.DFPUtil;
import com.ixdanix.spilsdk.ads.fyber.FyberActivity;
import com.ixdanix.spilsdk.ads.fyber.FyberUtil;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dispatches ad callbacks to the registered OnAdsListener, or to Unity when no listener is registered.
 */
public class AdCallbacks {
    /**
     * Static, so it is shared by all instances; showSpinner assigns it and hideSpinner reads it,
     * so hideSpinner needs a prior showSpinner call.
     */
    public static ProgressBar progressBar;
    /**
     * Only removed from the Chartboost view in hideSpinner; this class never assigns it.
     */
    public static RelativeLayout relativeLayout;
    /**
     * Null after the no-argument constructor, which sends every callback down the Unity path
     * instead.
     */
    private OnAdsListener adsListener;

    public AdCallbacks() {
        this.adsListener = null;
    }

    public AdCallbacks(OnAdsListener adsListener) {
        LoggingUtil.v("Called NativeAdCallbacks.AdCallbacks(OnAdsListener adsListener)");
        this.adsListener = adsListener;
    }

    /**
     * This callback gets triggered to report that an ad is available.
     */
    public void AdAvailable(String type) {
        LoggingUtil.v("Called NativeAdCallbacks.AdAvailable(String type)");
        if (this.adsListener != null) {
            this.adsListener.AdAvailable(type);
        } else {
            LoggingUtil.v("Called UnityAdCallbacks.AdAvailable(String type)");
            try {
                // NoClassDefFoundError is an Error, not an Exception, so it must be caught by name
                // to survive running without the Unity runtime.
                UnityPlayer.UnitySendMessage("SpilSDK", "AdAvailable", type);
            } catch (NoClassDefFoundError e) {
                LoggingUtil.v("You need to register the OnAdsListener in order to receive information or something went wrong with Unity");

            }
        }
    }

    /**
     * This callback gets triggered to report that an ad is not available.
     */
    public void AdNotAvailable(String type) {
        LoggingUtil.d("AdNotAvailable Type: " + type);
        LoggingUtil.v("Called NativeAdCallbacks.AdNotAvailable(String type)");
        if (this.adsListener != null) {
            this.adsListener.AdNotAvailable(type);
        } else {
            LoggingUtil.v("Called UnityAdCallbacks.AdNotAvailable(String type)");
            try {
                UnityPlayer.UnitySendMessage("SpilSDK", "AdNotAvailable", type);
            } catch (NoClassDefFoundError e) {
                LoggingUtil.v("You need to register the OnAdsListener in order to receive information or something went wrong with Unity");
            }
        }

        //if ad not available we want to disable them
        if (type.toLowerCase().trim().equals("interstitial")) {
            FyberUtil.getInstance().isInterstitialEnabled = false;
            ChartBoostUtil.getInstance().isInterstitialEnabled = false;
            DFPUtil.getInstance().isInterstitialEnabled = false;
        } else if (type.toLowerCase().trim().equals("moreapps")) {
            ChartBoostUtil.getInstance().isMoreAppsEnabled = false;
        } else {
            FyberUtil.getInstance().isVideoEnabled = false;
            ChartBoostUtil.getInstance().isVideoEnabled = false;
            DFPUtil.getInstance().isVideoEnabled = false;
        }
    }

    /**
     * This callback gets triggered to report that the ad started.
     */
    public void AdStart() {
        LoggingUtil.v("Called NativeAdCallbacks.adStarted()");
        if (this.adsListener != null) {
            this.adsListener.AdStart();
        } else {
            LoggingUtil.v("Called UnityAdCallbacks.AdStart()");
            try {
                UnityPlayer.UnitySendMessage("SpilSDK", "AdStart", "");
            } catch (NoClassDefFoundError e) {
                LoggingUtil.v("Tried to send information to Unity but UnityPlayer could not be found (NoClassDefFoundError). This can happen by design and is not necessarily a problem.");
            }
        }
    }


    /**
     * This callback gets triggered to report that the ad has finished.
     */
    public void AdFinished(String network, String adType, String reason) {
        LoggingUtil.v("Called NativeAdCallbacks.AdFinished(String network, String adType, String reason)");

        try {
            // create one json object to send the info
            JSONObject json = new JSONObject();
            json.put("network", network);
            json.put("type", adType);
            json.put("reason", reason);

            // we disable the ad after it has been shown
            switch (network.toLowerCase().trim()) {
                case "fyber":
                    // A reward is attached only for rewardvideo and only when one is pending;
                    // clearing it afterwards stops a later AdFinished from sending it again.
                    if (adType.toLowerCase().trim().equals("rewardvideo") && FyberUtil.getInstance().getReward() != null) {
                        // add reward to json object
                        json.put("reward", FyberUtil.getInstance().getReward());
                        FyberUtil.getInstance().setReward(null);
                    }

                    LoggingUtil.d("Fyber ad finished");

                    //disable
                    if (adType.toLowerCase().trim().equals("interstitial")) {
                        FyberUtil.getInstance().isInterstitialEnabled = false;
                    } else {
                        FyberUtil.getInstance().isVideoEnabled = false;
                    }
                    hideSpinner();
                    // Needs the static activity to be set, which means the Fyber ad screen is
                    // open.
                    FyberActivity.activity.finish();
                    break;
                case "chartboost":
                    if (adType.toLowerCase().trim().equals("rewardvideo") && ChartBoostUtil.getInstance().getReward() != null) {
                        // add reward to json object
                        json.put("reward", ChartBoostUtil.getInstance().getReward());
                        ChartBoostUtil.getInstance().setReward(null);
                    }

                    //disable
                    if (adType.toLowerCase().trim().equals("interstitial")) {
                        ChartBoostUtil.getInstance().isInterstitialEnabled = false;
                    } else if (adType.toLowerCase().trim().equals("moreapps")) {
                        ChartBoostUtil.getInstance().isMoreAppsEnabled = false;
                    } else {
                        ChartBoostUtil.getInstance().isVideoEnabled = false;
                    }

                    // The Chartboost branch neither hides the spinner nor finishes an activity.
                    break;
                case "dfp":
                    //disable
                    if (adType.toLowerCase().trim().equals("interstitial")) {
                        DFPUtil.getInstance().isInterstitialEnabled = false;
                    } else {
                        DFPUtil.getInstance().isVideoEnabled = false;
                    }
                    hideSpinner();
                    DFPAdActivity.activity.finish();
                    break;
            }

            if (this.adsListener != null) {
                this.adsListener.AdFinished(json.toString());
            } else {
                LoggingUtil.d("Sending AdFinished to Unity");
                // Unlike the other callbacks, a missing Unity class here is caught by the outer
                // handler.
                UnityPlayer.UnitySendMessage("SpilSDK", "AdFinished", json.toString());
            }

        } catch (NoClassDefFoundError e) {
            LoggingUtil.v("You need to register the OnAdsListener in order to receive information or something went wrong with Unity");
        } catch (JSONException e) {
            LoggingUtil.v("You need to register the OnAdsListener in order to receive information or something went wrong with Unity");
        }
    }

    /**
     * Builds a new large, indeterminate spinner and overwrites the static field, so only the
     * latest one can be hidden; the caller must add the returned view to a layout itself.
     */
    public ProgressBar showSpinner(Context context) {
        LoggingUtil.v("Called NativeAdCallbacks.showSpinner(Context context)");
        LoggingUtil.d("Showing spinner!!");

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
        progressBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        ((RelativeLayout.LayoutParams) progressBar.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.VISIBLE);
        return progressBar;
    }

    public void hideSpinner() {
        LoggingUtil.v("Called NativeAdCallbacks.hideSpinner()");
        LoggingUtil.d("Hiding spinner!!");
        // GONE hides the spinner and frees its layout space even when it cannot be detached below.
        progressBar.setVisibility(View.GONE);


        // Detaching happens only when the Chartboost singleton holds a view; otherwise the spinner
        // stays attached but hidden.
        if (ChartBoostUtil.getInstance().view != null) {
            ChartBoostUtil.getInstance().view.removeView(relativeLayout);
            ChartBoostUtil.getInstance().view.removeView(progressBar);
            //we release the view
            ChartBoostUtil.getInstance().view = null;
        }
    }
}
