/*
 * Owns one interstitial ad for an activity. The constructor sets the ad unit ID from a string
 * resource and starts loading with a request marked for a test device. showInterstitialAd shows
 * the ad only if it has loaded, then at once starts loading the next one with the same request.
 */
package com.mirolin.cleardefaults.utility;

import android.app.Activity;

import com.mirolin.cleardefaults.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdsHelper {

	private InterstitialAd interstitial;
	private AdRequest adRequest;
	private Activity mActivity;
	public static final String NEXUS_5 = "14559475F2C7FAAFB3D306CA5335195C";
	public static final String EMU_ADI_N5 = "B3EEABB8EE11C2BE770B684D95219ECB";

	public AdsHelper(Activity mActivity) {
		this.mActivity = mActivity;
		interstitial = new InterstitialAd(mActivity);
		interstitial.setAdUnitId(mActivity.getString(R.string.admob_interstitial_id));
		adRequest = new AdRequest.Builder().addTestDevice(NEXUS_5).build();
		interstitial.loadAd(adRequest);
	}

	// Shows the interstitial only once it has finished loading.
	public void showInterstitialAd() {
		if (interstitial.isLoaded()) {
			interstitial.show();
			// Loads the next ad right after showing one, so a later call can find it ready.
			interstitial.loadAd(adRequest);
		}
	}

}
