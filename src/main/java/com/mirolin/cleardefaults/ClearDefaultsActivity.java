/*
 * Lists each app that holds preferred-activity defaults, with a button to clear them. Every
 * onCreate and onResume starts a background task that asks the package manager for all preferred
 * activities and groups their filters by package name. The task builds the adapter over that list.
 * On the UI thread it then switches the view from the loading child to the list and attaches the
 * adapter. A banner ad loads once in onCreate, and AdsHelper supplies an interstitial that
 * onResume shows on every resume after the first.
 */
package com.mirolin.cleardefaults;

import android.app.Activity;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.mirolin.cleardefaults.utility.AdsHelper;
import com.mirolin.cleardefaults.utility.PackageInfo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.TreeMap;

public class ClearDefaultsActivity extends Activity {

	/**
	 * Replaced on each task run by loadDefaultApps, with one entry per package, ordered by package
	 * name.
	 */
	private ArrayList<PackageInfo> defaultAppList;
	private ListView defaultListView;
	private ClearDefaultsListAdapter listAdapter;
	private ViewSwitcher viewSwitcher;
	private AdsHelper mAdsHelper;
	/**
	 * Incremented only after the check in onResume, so it is still 0 during the first resume.
	 */
	private int onResumeCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clear_defaults);
		defaultListView = (ListView) findViewById(R.id.defaultsList);
		viewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);
		defaultAppList = new ArrayList<PackageInfo>();
		mAdsHelper = new AdsHelper(this);

		ClearAllDefaultsActivityAsync asyncTask = new ClearAllDefaultsActivityAsync();
		// doInBackground never reads the string argument.
		asyncTask.execute("URL");
		loadBannerAd();
	}

	private void loadBannerAd() {
		AdView adView = (AdView) findViewById(R.id.banner_ads);
		// Marks the request with the test device ID that AdsHelper also uses.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdsHelper.NEXUS_5).build();
		adView.loadAd(adRequest);
	}

	@Override
	public void onResume() {
		super.onResume();
		ClearAllDefaultsActivityAsync asyncTask = new ClearAllDefaultsActivityAsync();
		asyncTask.execute("URL");
		// Show the interstitial ad if this is not the first resume.
		if (onResumeCount > 0) {
			mAdsHelper.showInterstitialAd();
		}
		onResumeCount++;
	}

	public void loadDefaultApps() {
		ArrayList<IntentFilter> intentFilters = new ArrayList<IntentFilter>();
		ArrayList<ComponentName> componentNames = new ArrayList<ComponentName>();
		// Fills both lists in parallel, so the filter at index i belongs to the component at index
		// i. The null package name asks for every package.
		getApplicationContext().getPackageManager().getPreferredActivities(intentFilters, componentNames, null);
		// Keyed by package name, so a package with three preferred filters becomes one PackageInfo
		// holding all three, and values() comes out sorted by name.
		TreeMap<String, PackageInfo> apps = new TreeMap<String, PackageInfo>();
		for (int i = 0; i < componentNames.size(); i++) {
			ComponentName c = componentNames.get(i);
			IntentFilter f = intentFilters.get(i);
			String packageName = c.getPackageName();
			PackageInfo pkgInfo = apps.get(packageName);
			if (pkgInfo == null) {
				pkgInfo = new PackageInfo();
				// init runs only the first time a package is seen; later filters for the same
				// package are just added.
				pkgInfo.init(getBaseContext(), packageName);
				pkgInfo.add(f);
				apps.put(packageName, pkgInfo);
			} else {
				pkgInfo.add(f);
			}
		}
		// Replaced rather than refilled, so the adapter on screen keeps its list until the new one is
		// set.
		defaultAppList = new ArrayList<PackageInfo>(apps.values());
	}

	/**
	 * Keeps the package-manager query and the adapter construction off the UI thread; the adapter
	 * is attached only in onPostExecute.
	 */
	class ClearAllDefaultsActivityAsync extends AsyncTask<String, Boolean, ArrayList<PackageInfo>> {

		@Override
		protected void onPreExecute() {
			// Child 0 is the loading view, shown on the UI thread before the query starts.
			viewSwitcher.setDisplayedChild(0);
			super.onPreExecute();
		}

		@Override
		protected ArrayList<PackageInfo> doInBackground(String... params) {
			loadDefaultApps();
			listAdapter = new ClearDefaultsListAdapter(ClearDefaultsActivity.this, defaultAppList);
			return defaultAppList;
		}

		@Override
		protected void onPostExecute(ArrayList<PackageInfo> defaultAppList) {
			// Child 1 holds the list.
			viewSwitcher.setDisplayedChild(1);
			defaultListView.setAdapter(listAdapter);
		}
	}
}
