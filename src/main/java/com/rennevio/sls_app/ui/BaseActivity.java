package com.rennevio.sls_app.ui;

import android.app.Activity;

/**
 * The screens' common base: a plain Activity.
 */
public class BaseActivity extends Activity {
}
