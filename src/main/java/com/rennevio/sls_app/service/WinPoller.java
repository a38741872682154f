/*
 * Drives WinService's periodic fetch: each pass calls fetchWinList and sleeps
 * AppState.activeIntervalMs when a user is set, and otherwise only sleeps AppState.idleIntervalMs.
 */
package com.rennevio.sls_app.service;

import com.rennevio.sls_app.utils.AppState;

class WinPoller implements Runnable {
		final WinService service;

		WinPoller(WinService service) {
			this.service = service;
		}

		@Override
		public void run() {
			// Runs until interrupted (WinService.onDestroy). It fetches only while a user is set.
			while (true) {
				int interval;
				if (AppState.currentUser != null) {
					interval = AppState.activeIntervalMs;
					service.fetchWinList();
				} else {
					interval = AppState.idleIntervalMs;
				}
				try {
					Thread.sleep(interval);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// An interrupt that arrives during a fetch still ends the loop, because the
					// next sleep throws at once.
					return;
				}
			}
		}

	}
