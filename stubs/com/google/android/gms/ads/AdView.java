// Stand-in for the Google Mobile Ads SDK's banner, which no registry here serves: loading shows a
// plain placeholder banner, marked "Test Ad" when the request marks a test device.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest adRequest) {
		setBackgroundColor(Color.LTGRAY);
		setText(adRequest.testDevices.isEmpty() ? "Ad" : "Test Ad");
	}
}
