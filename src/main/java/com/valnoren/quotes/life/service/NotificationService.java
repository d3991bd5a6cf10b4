/*
 * Background service that bumps a stored counter once per period, with the deadline kept in
 * preferences under "endtime" so it survives restarts. onStartCommand seeds that deadline only if
 * none is stored, then posts a message to a handler on its own background thread. The handler
 * loops forever: it spins until the deadline passes, sets the next deadline one period later and
 * increments "countupdatedata". The handler never returns, so messages from later starts wait
 * behind the first one.
 */
package com.valnoren.quotes.life.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.valnoren.quotes.life.Utils;
import com.valnoren.quotes.life.preferen.PreferenApp;

public class NotificationService extends Service {
	private ServiceHandler mServiceHandler;
	/**
	 * Period in minutes: 24 * 60 = 1440, which the time code turns into 1440 * 60 * 1000 =
	 * 86,400,000 ms.
	 */
	private int awaiting = 24 * 60;

	@Override
	public void onCreate() {
		HandlerThread thread = new HandlerThread("ServiceStartArguments",
				Process.THREAD_PRIORITY_BACKGROUND);
		thread.start();

		mServiceHandler = new ServiceHandler(thread.getLooper());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		setTimeEndStart(System.currentTimeMillis() + awaiting * 60 * 1000L);
		Message msg = mServiceHandler.obtainMessage();
		msg.arg1 = startId;
		mServiceHandler.sendMessage(msg);

		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {

	}

	private final class ServiceHandler extends Handler {

		public ServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			boolean isAwaiting;
			while (true) {
				synchronized (this) {
					try {
						long timeend = getTimeEnd();
						isAwaiting = (timeend - System.currentTimeMillis() > 0);
						// wait until the stored end time has passed
						while (isAwaiting) {
							isAwaiting = (timeend - System.currentTimeMillis() > 0);
						}
						setTimeEnd(System.currentTimeMillis() + awaiting * 60
								* 1000L);
						updateCount();
					} catch (Exception ex) {
						// Any exception ends the loop, which frees the handler thread.
						return;
					}
				}
			}
		}
	}

	private void updateCount() {
		// The count starts at 1 when absent, so the first update stores 2.
		int count = PreferenApp.getInstance().getInteger(
				"countupdatedata", 1);
		Utils.LOG("update count data");
		PreferenApp.getInstance().putValue("countupdatedata", ++count);
	}

	private long getTimeEnd() {
		long timedefault = System.currentTimeMillis() + awaiting * 60 * 1000L;
		return PreferenApp.getInstance().getLong("endtime", timedefault);
	}

	private void setTimeEnd(long time) {
		PreferenApp.getInstance().putValue("endtime", time);
	}

	private void setTimeEndStart(long time) {
		long timedefault = 1000;
		long data = PreferenApp.getInstance().getLong("endtime",
				timedefault);
		// Only the default of 1000 means "endtime" was never stored, so an existing deadline is
		// kept when the service restarts.
		if (data == timedefault) {
			setTimeEnd(time);
		}
	}
}
