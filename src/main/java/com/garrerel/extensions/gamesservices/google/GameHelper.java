package com.garrerel.extensions.gamesservices.google;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Signs the player in to Google Play Games by driving a GoogleApiClient for the Games API. A
 * silent connect that fails reports sign-in failed; a user-initiated one resolves the failure
 * through the resolution screen's activity result, then connects again. The listener hears each
 * outcome on the main thread.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();

		void onSignOut();
	}

	/** Why sign-in failed: the connection's error code and the resolution screen's result code. */
	public static class SignInFailureReason {
		public static final int NO_ACTIVITY_RESULT_CODE = -100;

		private final int serviceErrorCode;
		private final int activityResultCode;

		public SignInFailureReason(int serviceErrorCode, int activityResultCode) {
			this.serviceErrorCode = serviceErrorCode;
			this.activityResultCode = activityResultCode;
		}

		public int getActivityResultCode() {
			return activityResultCode;
		}

		@Override
		public String toString() {
			return "SignInFailureReason(serviceErrorCode:" + serviceErrorCode + ", activityResultCode:"
					+ activityResultCode + ")";
		}
	}

	public static final int CLIENT_GAMES = 0x01;

	/** Request code of the resolution screen. */
	static final int RC_RESOLVE = 9001;

	private Activity mActivity;
	private final int mRequestedClients;
	private GoogleApiClient mGoogleApiClient;
	private GameHelperListener mListener;
	private boolean mDebugLog = false;
	private boolean mUserInitiatedSignIn = false;
	private boolean mExpectingResolution = false;
	private SignInFailureReason mSignInFailureReason;
	/** The player's account, which the resolution screen's OK result names; null until then. */
	private String mAccountName;

	public GameHelper(Activity activity, int clientsToUse) {
		mActivity = activity;
		mRequestedClients = clientsToUse;
	}

	public void enableDebugLog(boolean enabled) {
		mDebugLog = enabled;
	}

	public void setup(GameHelperListener listener) {
		mListener = listener;
		buildClient();
	}

	private void buildClient() {
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(mActivity, this, this);
		if ((mRequestedClients & CLIENT_GAMES) != 0) {
			builder.addApi(Games.API);
		}
		builder.setAccountName(mAccountName);
		mGoogleApiClient = builder.build();
	}

	public GoogleApiClient getApiClient() {
		return mGoogleApiClient;
	}

	public boolean isSignedIn() {
		return mGoogleApiClient != null && mGoogleApiClient.isConnected();
	}

	public SignInFailureReason getSignInError() {
		return mSignInFailureReason;
	}

	/** Connects without asking the player anything. */
	public void connect() {
		if (mGoogleApiClient.isConnected()) {
			return;
		}
		debugLog("Connecting silently.");
		mUserInitiatedSignIn = false;
		mSignInFailureReason = null;
		mGoogleApiClient.connect();
	}

	/** Connects, asking the player through the resolution screen when needed. */
	public void beginUserInitiatedSignIn() {
		if (mGoogleApiClient.isConnected()) {
			mListener.onSignInSucceeded();
			return;
		}
		debugLog("Starting user-initiated sign-in.");
		mUserInitiatedSignIn = true;
		mSignInFailureReason = null;
		mGoogleApiClient.connect();
	}

	public void signOut() {
		if (!mGoogleApiClient.isConnected()) {
			debugLog("signOut: not signed in.");
			return;
		}
		Games.signOut(mGoogleApiClient);
		mGoogleApiClient.disconnect();
		mAccountName = null;
		buildClient();
		mListener.onSignOut();
	}

	public void disconnect() {
		mGoogleApiClient.disconnect();
	}

	public void onStart(Activity activity) {
		mActivity = activity;
		if (mExpectingResolution) {
			debugLog("onStart: waiting for the resolution screen's result.");
			return;
		}
		connect();
	}

	public void onStop() {
		if (mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}
	}

	/**
	 * Reads the resolution screen's result: OK connects again with the account that it names,
	 * anything else fails sign-in.
	 */
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		if (requestCode != RC_RESOLVE || !mExpectingResolution) {
			return;
		}
		mExpectingResolution = false;
		mUserInitiatedSignIn = false;
		if (responseCode == Activity.RESULT_OK) {
			debugLog("Resolution answered OK; connecting again.");
			mAccountName = intent == null ? null : intent.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
			buildClient();
			mGoogleApiClient.connect();
		} else {
			failSignIn(new SignInFailureReason(ConnectionResult.SIGN_IN_REQUIRED, responseCode));
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		debugLog("Connected.");
		mSignInFailureReason = null;
		mListener.onSignInSucceeded();
	}

	@Override
	public void onConnectionSuspended(int cause) {
		debugLog("Connection suspended: " + cause);
		mGoogleApiClient.connect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		if (mUserInitiatedSignIn && result.hasResolution()) {
			debugLog("Resolving connection failure " + result.getErrorCode());
			mExpectingResolution = true;
			result.startResolutionForResult(mActivity, RC_RESOLVE);
		} else {
			failSignIn(new SignInFailureReason(result.getErrorCode(), SignInFailureReason.NO_ACTIVITY_RESULT_CODE));
		}
	}

	private void failSignIn(SignInFailureReason reason) {
		mSignInFailureReason = reason;
		debugLog("Sign-in failed: " + reason);
		mListener.onSignInFailed();
	}

	private void debugLog(String message) {
		if (mDebugLog) {
			Log.d("GameHelper", message);
		}
	}
}
