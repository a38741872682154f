/*
 * Every screen that extends this one refreshes AppState.appVersion from the package manager in
 * onCreate. If the package can't be found, the previous value stays and only the stack trace is
 * printed.
 */
package com.rennevio.sls_app.ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.rennevio.sls_app.utils.AppState;

/**
 * The screens' common base: a plain Activity that takes AppState.appVersion from the installed
 * package.
 */
public class BaseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			AppState.appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
