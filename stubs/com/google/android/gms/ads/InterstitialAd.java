// Stand-in for the Google Mobile Ads SDK's interstitial, which no registry here serves: it is
// loaded once loadAd is called, and show() uses it up, putting up a Toast in place of the
// full-screen ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.Toast;

public class InterstitialAd {

	private final Context context;
	private String adUnitId;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest adRequest) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		Toast.makeText(context, "Interstitial ad: " + adUnitId, Toast.LENGTH_SHORT).show();
	}
}
