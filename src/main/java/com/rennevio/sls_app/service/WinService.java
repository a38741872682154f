/*
 * Runs the background check for win messages and posts them as notifications. A client in the same
 * process binds, takes the instance from LocalBinder and calls startPolling. Each started
 * WinPoller thread calls fetchWinList, which builds a signed request and runs StationMessageTask
 * with a WinListCallback. That callback calls showWinNotification once per message. onDestroy
 * interrupts every thread in pollers to end their loops. The request fields are rewritten on each
 * fetch by whichever poller thread runs it.
 */
package com.rennevio.sls_app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.request.Crypto;
import com.rennevio.sls_app.request.RequestBuilder;
import com.rennevio.sls_app.task.StationMessageTask;
import com.rennevio.sls_app.ui.StationMessageActivity;
import com.rennevio.sls_app.utils.AppState;

public class WinService extends Service {
	/** The notification channel of win notices. */
	public static final String CHANNEL = "win";
	private LocalBinder binder = new LocalBinder();
	private String deviceId;
	private String appKey;
	private String queryParams;
	private String encryptedParams;
	private String signedParams;
	private String opcode = "16";
	/**
	 * Holds every thread that startPolling created, so onDestroy can interrupt each one.
	 */
	private final List<Thread> pollers = new ArrayList<Thread>();

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * Each call starts another thread, so a second call runs two pollers that both fetch and
	 * notify. onDestroy stops them all.
	 */
	public void startPolling() {
		Thread pollerThread = new Thread(new WinPoller(this));
		pollers.add(pollerThread);
		pollerThread.start();
	}

	@Override
	public void onDestroy() {
		for (Thread poller : pollers) {
			poller.interrupt();
		}
		super.onDestroy();
	}


	/**
	 * Runs on a poller thread and needs AppState.currentUser to be set. The steps form a chain:
	 * the sign key and the query feed signRequest, and its output feeds buildSignature, so they
	 * must run in this order.
	 */
	final void fetchWinList() {
		appKey = RequestBuilder.getAppKey();
		deviceId = RequestBuilder.getDeviceId(this);
		String signKey = Crypto.encrypt(String.valueOf(AppState.currentUser.getUserId())
		        + "YOUR_SIGN_SALT");
		queryParams = RequestBuilder.buildQuery(2, 1, 20, 2, "17,21");
		encryptedParams = RequestBuilder.signRequest(appKey, deviceId, signKey, queryParams, AppState.currentUser.getSessionKey());
		signedParams = RequestBuilder.buildSignature(encryptedParams, appKey, deviceId, AppState.currentUser.getSessionKey());

		System.out.println("toWinMessage=====info-----" + queryParams);

		// StationMessageTask receives the opcode, signed and query strings in this order.
		String[] params = new String[] { opcode, signedParams, queryParams };
		StationMessageTask task = new StationMessageTask(params, new WinListCallback(this));
		task.execute();
	}

	public static void showWinNotification(Context context, String message, int id) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL, "中奖通知",
				NotificationManager.IMPORTANCE_DEFAULT));
		long when = System.currentTimeMillis();
		CharSequence contentTitle = "中奖信息";
		// Keeps the message from its first "(" to the end. A message with no "(" makes indexOf
		// return -1, and substring then throws.
		CharSequence contentText = "您购买的彩票" + message.substring(message.indexOf("("), message.length());
		Intent notificationIntent = new Intent(context, StationMessageActivity.class);
		// Using id as the request code gives each notification its own PendingIntent instead of
		// reusing one.
		PendingIntent contentIntent = PendingIntent.getActivity(context, id, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

		Notification notification = new Notification.Builder(context, CHANNEL).setSmallIcon(R.drawable.main_logo)
				.setTicker("彩富通中奖通知").setWhen(when).setDefaults(Notification.DEFAULT_VIBRATE).setAutoCancel(true)
				.setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent).build();
		// Posting again with an id that is already shown replaces that notification.
		notificationManager.notify(id, notification);
	}

	public class LocalBinder extends Binder {

		public WinService getService() {
			return WinService.this;
		}

	}
}
