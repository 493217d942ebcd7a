/*
 * Turns each PackageInfo into a list row showing the app icon, its label and the text from
 * toSimpleString. Each row has a button that starts the Intent that AppUtility builds from the
 * package name. Rows are recycled through a ViewHolder kept in the view's tag, so inflating and
 * view lookups happen only for new rows.
 */
package com.mirolin.cleardefaults;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirolin.cleardefaults.utility.AppUtility;
import com.mirolin.cleardefaults.utility.PackageInfo;

import java.util.ArrayList;

/**
 * One row per PackageInfo of the list it is given.
 */
public class ClearDefaultsListAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied; getCount and getItem read it directly.
	 */
	private ArrayList<PackageInfo> mPackageInfoList;
	private Activity mActivity;
	private LayoutInflater mLayoutInflater;
	private AppUtility mDefaultAppUtility;

	public ClearDefaultsListAdapter(Activity activity, ArrayList<PackageInfo> packageInfoList) {
		this.mPackageInfoList = packageInfoList;
		this.mActivity = activity;
		mLayoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mDefaultAppUtility = new AppUtility();
	}

	@Override
	public int getCount() {
		return mPackageInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mPackageInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parentViewGroup) {
		View v = convertView;
		final PackageInfo packageInfo = (PackageInfo) getItem(position);

		// Only a newly inflated row gets a ViewHolder, and recycled rows reuse the tag set here.
		if (v == null) {
			v = mLayoutInflater.inflate(R.layout.all_set_defaults_list_item, null);
			ViewHolder holder = new ViewHolder();
			holder.appImage = (ImageView) v.findViewById(R.id.list_item_application_icon);
			holder.appName = (TextView) v.findViewById(R.id.list_item_application_name);
			holder.appInfo = (TextView) v.findViewById(R.id.list_item_application_category);
			holder.clearDefaults = (ImageButton) v.findViewById(R.id.list_item_clearDefaultButton);
			v.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) v.getTag();
		if (packageInfo != null) {
			try {
				holder.appImage.setImageDrawable(mActivity.getPackageManager().getApplicationIcon(
						packageInfo.getPackageName()));
			} catch (PackageManager.NameNotFoundException e) {
				// Used when the package can no longer be found, for example if it was uninstalled
				// after the list was built.
				holder.appImage.setImageResource(android.R.drawable.sym_def_app_icon);
			}
			holder.appName.setText(packageInfo.getLabel());
			holder.appInfo.setText(packageInfo.toSimpleString());

			// Set again on every bind, so a recycled row's button acts on its current package
			// rather than the one it was first built for.
			holder.clearDefaults.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = mDefaultAppUtility.getIntentForApplicationInfo(packageInfo.getPackageName());
					mActivity.startActivity(intent);
				}
			});
		} else {
			// Only the icon is reset for a null entry; the texts and the button listener keep
			// whatever the recycled row last held.
			holder.appImage.setImageResource(android.R.drawable.sym_def_app_icon);
		}
		return v;
	}

	static class ViewHolder {
		ImageView appImage;
		TextView appName;
		TextView appInfo;
		ImageButton clearDefaults;
	}
}
