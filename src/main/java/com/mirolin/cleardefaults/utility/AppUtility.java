package com.mirolin.cleardefaults.utility;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AppUtility {

	// The system's App info screen of the package, where the user clears its defaults.
	public Intent getIntentForApplicationInfo(String packageName) {
		return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
	}

}
