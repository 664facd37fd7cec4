// Stand-in for Google Play Games services (com.google.android.gms), a sign-in service that no registry serves.
// The client connects once it has the player's account, which the sign-in screen's OK result
// names (authAccount), and stays connected until it disconnects; without one a connect fails
// with the sign-in screen as its resolution. Callbacks come on the main thread.
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final Context context;
		private final ConnectionCallbacks callbacks;
		private final OnConnectionFailedListener failedListener;
		private final List<Api> apis = new ArrayList<Api>();
		private String accountName;

		public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
			this.context = context;
			this.callbacks = callbacks;
			this.failedListener = failedListener;
		}

		public Builder addApi(Api api) {
			apis.add(api);
			return this;
		}

		public Builder setAccountName(String accountName) {
			this.accountName = accountName;
			return this;
		}

		public GoogleApiClient build() {
			if (apis.isEmpty()) {
				throw new IllegalStateException("must call addApi() to add at least one API");
			}
			return new GoogleApiClient(this);
		}
	}

	private final Builder builder;
	private boolean connected;
	private boolean connecting;

	private GoogleApiClient(Builder builder) {
		this.builder = builder;
	}

	/** Does nothing while connected or while a connect is under way. */
	public void connect() {
		if (connected || connecting) {
			return;
		}
		connecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				connecting = false;
				if (builder.accountName != null) {
					connected = true;
					builder.callbacks.onConnected(null);
				} else {
					builder.failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED,
							new Intent("com.google.android.gms.SIGN_IN").putExtra("package", builder.context.getPackageName())));
				}
			}
		});
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	/** The games calls need a connected client. */
	public void assertConnected() {
		if (!connected) {
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		}
	}

	/** The signed-in player's account. */
	public String getAccountName() {
		return builder.accountName;
	}
}
