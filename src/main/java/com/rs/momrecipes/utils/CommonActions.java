/*
 * Wraps an Activity to show and hide progress dialogs and to check for a network connection.
 * showProgress and hideProgress share myProgressDialog, so hideProgress dismisses only the dialog
 * from the latest showProgress call. createProgressDialog instead returns its own dialog for the
 * caller to dismiss.
 */
package com.rs.momrecipes.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.WindowManager;

import com.rs.momrecipes.R;

public class CommonActions {

	Activity currentActivity; 
	ProgressDialog myProgressDialog;

	/**
	 * Casts the context to Activity, so passing a non-Activity context throws ClassCastException.
	 */
	public CommonActions(Context activity) {

		currentActivity = (Activity) activity;

	}

	/**
	 * A BadTokenException, raised when the window is no longer valid, is swallowed, leaving
	 * myProgressDialog at its previous value.
	 */
	public void showProgress() {
		try {
			myProgressDialog = ProgressDialog.show(currentActivity, null,
					"Please wait...", true);
		} catch (android.view.WindowManager.BadTokenException e) {

		} catch (Exception e) {

		}
	}

	public void showProgress(String msg) {
		try {
			myProgressDialog = ProgressDialog.show(currentActivity, null, msg,
					true);
		} catch (android.view.WindowManager.BadTokenException e) {

		} catch (Exception e) {

		}
	}

	public void hideProgress() {

		if (myProgressDialog != null)
			myProgressDialog.dismiss();
	}

	/**
	 * Checks Wi-Fi, then mobile, then the active network, returning true on the first connected
	 * one; any exception gives false.
	 */
	public boolean hasConnection() {
		try {
			ConnectivityManager cm = (ConnectivityManager) currentActivity
					.getSystemService(currentActivity.CONNECTIVITY_SERVICE);

			NetworkInfo wifiNetwork = cm
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifiNetwork != null && wifiNetwork.isConnected()) {
				return true;
			}

			NetworkInfo mobileNetwork = cm
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mobileNetwork != null && mobileNetwork.isConnected()) {
				return true;
			}

			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			if (activeNetwork != null && activeNetwork.isConnected()) {
				return true;
			}

		} catch (Exception e) {
			return false;
		}

		return false;
	}

	/**
	 * Shown first, then made non-cancelable with the custom layout; a BadTokenException from show
	 * is ignored and the dialog is still returned.
	 */
	public ProgressDialog createProgressDialog() {

		ProgressDialog progress = new ProgressDialog(currentActivity);
		try {
			progress.show();
		} catch (android.view.WindowManager.BadTokenException e) {

		}
		progress.setCancelable(false);
		progress.setContentView(R.layout.progressdialog);

		return progress;
	}

}
