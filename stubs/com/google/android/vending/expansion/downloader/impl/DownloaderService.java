// Stand-in for the APK expansion downloader library, which no registry serves.
// The download needs Google Play's licence server, which can't be had: this stand-in's licence
// check always refuses, so a started service reports a failed download (state 19) to its client.
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderService;

/**
 * Bound clients register a reply messenger, and each registration or state change sends the
 * current state to it.
 */
public abstract class DownloaderService extends Service implements IDownloaderService {

	private static final int STATE_IDLE = 1;
	private static final int STATE_FAILED = 19;

	private int state = STATE_IDLE;
	private Messenger client;

	private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Only client-update requests get an answer; abort, pause and resume requests, which
			// the library's service acts on, are ignored in this stub.
			if (msg.what == DownloaderServiceMarshaller.MSG_REQUEST_CLIENT_UPDATE) {
				onClientUpdated(msg.replyTo);
			}
		}
	});

	public abstract String getPublicKey();

	public abstract byte[] getSALT();

	public abstract String getAlarmReceiverClassName();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("DownloaderService", "Licence check for key " + getPublicKey() + ": refused, no licence server");
		setState(STATE_FAILED);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}

	@Override
	public void onClientUpdated(Messenger clientMessenger) {
		client = clientMessenger;
		sendState();
	}

	private void setState(int newState) {
		if (newState != state) {
			state = newState;
			sendState();
		}
	}

	private void sendState() {
		if (client != null) {
			try {
				client.send(Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, state, 0));
			} catch (RemoteException e) {
				client = null;
			}
		}
	}
}
