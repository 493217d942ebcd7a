package com.mirolin.cleardefaults.utility;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * A package holding preferred activities, with every preferred filter it holds.
 */
public class PackageInfo {

	private String mPackageName;
	private String mLabel;
	private ArrayList<IntentFilter> mIntentFilters = new ArrayList<IntentFilter>();

	public void init(Context context, String packageName) {
		mPackageName = packageName;
		PackageManager pm = context.getPackageManager();
		try {
			mLabel = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
		} catch (PackageManager.NameNotFoundException e) {
			// Not installed: labelled with its package name.
			mLabel = packageName;
		}
	}

	public void add(IntentFilter filter) {
		mIntentFilters.add(filter);
	}

	public String getPackageName() {
		return mPackageName;
	}

	public String getLabel() {
		return mLabel;
	}

	// One label per filter, in the order added, each label once.
	public String toSimpleString() {
		LinkedHashSet<String> labels = new LinkedHashSet<String>();
		for (IntentFilter filter : mIntentFilters) {
			labels.add(getCategory(filter));
		}
		return TextUtils.join(", ", labels);
	}

	private static String getCategory(IntentFilter filter) {
		if (filter.hasCategory(Intent.CATEGORY_DESK_DOCK)) {
			return AppConstants.DESK_DOCK;
		}
		if (filter.hasCategory(Intent.CATEGORY_CAR_DOCK)) {
			return AppConstants.CAR_DOCK;
		}
		for (int i = 0; i < filter.countDataTypes(); i++) {
			// "video/*" is kept as "video", so the major type is compared.
			String mediaType = filter.getDataType(i).split("/")[0];
			if (mediaType.equals("video")) {
				return AppConstants.VIDEO_STREAMING;
			}
			if (mediaType.equals("audio")) {
				return AppConstants.AUDIO_STREAMING;
			}
		}
		return filter.getAction(0);
	}

}
