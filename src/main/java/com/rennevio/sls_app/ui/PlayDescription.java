package com.rennevio.sls_app.ui;

/**
 * Stands for the screen another issue writes; the bet screens only start it.
 */
public class PlayDescription extends BaseActivity {
}
