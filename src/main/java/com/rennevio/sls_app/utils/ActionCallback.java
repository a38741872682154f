/*
 * A two-method callback that a caller implements to hear about selection changes and finished
 * checks.
 */
package com.rennevio.sls_app.utils;

/**
 * onUpdate: the selection changed. onResult: a check (the network) has finished, true when it
 * passed.
 */
public interface ActionCallback {
	void onUpdate();

	void onResult(boolean passed);
}
