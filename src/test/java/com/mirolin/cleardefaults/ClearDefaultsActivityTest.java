/*
 * Drives ClearDefaultsActivity under Robolectric, registering preferred activities in the package
 * manager it reads and then checking the rows, labels, icons, buttons and ads it shows. Each test
 * adds its defaults first, then calls launch(), which queues the activity's AsyncTask work instead
 * of running it, then calls load(), which runs that queue and idles the main looper. The shared
 * fields are per test, since JUnit builds a new test instance for each test method. The label test
 * builds a PackageInfo directly and needs no activity.
 */
package com.mirolin.cleardefaults;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.mirolin.cleardefaults.utility.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClearDefaultsActivityTest {

	private final PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
	// The loading tasks wait here until load() runs them, as a slow background thread would.
	private final List<Runnable> background = new ArrayList<Runnable>();
	private final ActivityController<ClearDefaultsActivity> controller = Robolectric.buildActivity(ClearDefaultsActivity.class);

	/**
	 * A null dataType gives an action-only filter, which PackageInfo labels with the action
	 * itself; match 0 and a null component set are passed as they stand.
	 */
	private void addDefault(String packageName, String action, String dataType) throws Exception {
		IntentFilter filter = new IntentFilter(action);
		if (dataType != null) {
			filter.addDataType(dataType);
		}
		pm.addPreferredActivity(filter, 0, null, new ComponentName(packageName, packageName + ".Main"));
	}

	private ClearDefaultsActivity launch() {
		// AsyncTasks handed to an executor are only queued here, so after setup() the activity is
		// still on the loading view (child 0) until load() runs.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		return controller.setup().get();
	}

	/**
	 * Runs the queue in order and checks emptiness on each pass, so tasks queued while another
	 * runs are also run; idling the main looper then delivers their results to the UI.
	 */
	private ListView load() {
		while (!background.isEmpty()) {
			background.remove(0).run();
		}
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) controller.get().findViewById(R.id.defaultsList);
	}

	private static View row(ListView list, int position) {
		// A null convertView makes the adapter build a fresh row, so each call shows that
		// position's current binding.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void launchShowsLoadingThenOneRowPerPackageInNameOrder() throws Exception {
		addDefault("org.zeta.browser", Intent.ACTION_VIEW, null);
		// Both filters of com.alpha.player share one row; only the major types "video" and "audio"
		// decide the labels, and rows sort with com.alpha before org.zeta.
		addDefault("com.alpha.player", Intent.ACTION_VIEW, "video/*");
		addDefault("com.alpha.player", Intent.ACTION_VIEW, "audio/mpeg");
		ViewSwitcher switcher = (ViewSwitcher) launch().findViewById(R.id.viewSwitcher);
		assertEquals(0, switcher.getDisplayedChild());
		ListView list = load();
		assertEquals(1, switcher.getDisplayedChild());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("com.alpha.player", text(row(list, 0), R.id.list_item_application_name));
		assertEquals("Video Streaming, Audio Streaming", text(row(list, 0), R.id.list_item_application_category));
		assertEquals("org.zeta.browser", text(row(list, 1), R.id.list_item_application_name));
		// AdView.loadAd writes "Test Ad" only when the request marks a test device.
		assertEquals("Test Ad", text(controller.get().getWindow().getDecorView(), R.id.banner_ads));
	}

	@Test
	public void launchWithNoDefaultsShowsAnEmptyList() {
		launch();
		assertEquals(0, load().getAdapter().getCount());
	}

	@Test
	public void rowShowsInstalledLabelAndIconElseNameAndDefaultIcon() throws Exception {
		android.content.pm.PackageInfo installed = new android.content.pm.PackageInfo();
		installed.packageName = "com.alpha.player";
		installed.applicationInfo = new ApplicationInfo();
		installed.applicationInfo.nonLocalizedLabel = "Alpha Player";
		shadowOf(pm).installPackage(installed);
		ColorDrawable icon = new ColorDrawable(0xff3366cc);
		shadowOf(pm).setApplicationIcon(installed.packageName, icon);
		addDefault("com.alpha.player", Intent.ACTION_VIEW, null);
		// org.gone.app is never installed, so PackageInfo.init catches NameNotFoundException and
		// uses the package name as the label, and the row shows the default app icon.
		addDefault("org.gone.app", Intent.ACTION_SEND, null);
		launch();
		ListView list = load();
		View first = row(list, 0);
		View second = row(list, 1);
		assertEquals("Alpha Player", text(first, R.id.list_item_application_name));
		assertSame(icon, ((ImageView) first.findViewById(R.id.list_item_application_icon)).getDrawable());
		assertEquals("org.gone.app", text(second, R.id.list_item_application_name));
		ImageView fallback = (ImageView) second.findViewById(R.id.list_item_application_icon);
		assertEquals(android.R.drawable.sym_def_app_icon, shadowOf(fallback.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void categoryLineLabelsEachFilterOnceInOrder() {
		IntentFilter car = new IntentFilter(Intent.ACTION_MAIN);
		car.addCategory(Intent.CATEGORY_CAR_DOCK);
		IntentFilter desk = new IntentFilter(Intent.ACTION_MAIN);
		desk.addCategory(Intent.CATEGORY_DESK_DOCK);
		// No init() is called; toSimpleString reads only the filters, so none is needed.
		PackageInfo info = new PackageInfo();
		info.add(car);
		info.add(new IntentFilter(Intent.ACTION_SEND));
		info.add(desk);
		// car is added a second time, and the LinkedHashSet keeps its first place, so only three
		// labels come out; the SEND filter has no dock category or data type, so its action is
		// used.
		info.add(car);
		assertEquals("Car Dock, android.intent.action.SEND, Desk Dock", info.toSimpleString());
	}

	@Test
	public void clearButtonOpensAppInfoOfItsRowsPackage() throws Exception {
		String[] packages = {"com.alpha.player", "org.zeta.browser"};
		for (String name : packages) {
			addDefault(name, Intent.ACTION_VIEW, null);
		}
		ClearDefaultsActivity activity = launch();
		ListView list = load();
		for (int i = 0; i < packages.length; i++) {
			row(list, i).findViewById(R.id.list_item_clearDefaultButton).performClick();
			// Each call pops the next started intent, so each click is checked against its own
			// row's package.
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
			assertEquals("package:" + packages[i], started.getDataString());
		}
	}

	@Test
	public void resumeReloadsTheListAndShowsTheInterstitialAfterTheFirst() throws Exception {
		addDefault("com.alpha.player", Intent.ACTION_VIEW, null);
		addDefault("org.zeta.browser", Intent.ACTION_VIEW, null);
		launch();
		ListView list = load();
		assertEquals(2, list.getAdapter().getCount());
		// No interstitial is shown after the first load.
		assertNull(ShadowToast.getLatestToast());
		// Clearing one package before pause().resume() makes the resumed activity queue a reload
		// that should drop its row.
		pm.clearPackagePreferredActivities("com.alpha.player");
		controller.pause().resume();
		// Until the reload is handed over, the rows on screen stay as they were.
		background.remove(0).run();
		assertEquals(2, list.getAdapter().getCount());
		load();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("org.zeta.browser", text(row(list, 0), R.id.list_item_application_name));
		// The text comes from InterstitialAd.show(), which prefixes "Interstitial ad: " to the ad
		// unit id the activity set.
		assertEquals("Interstitial ad: placeholder-interstitial-id", ShadowToast.getTextOfLatestToast());
	}
}
