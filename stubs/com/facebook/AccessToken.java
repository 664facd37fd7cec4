// Stand-in for the Facebook SDK, a sign-in service served only as AARs that Maven puts on no class path.
// The current token changes only through login, refresh and logout; trackers hear each change.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class AccessToken {

	public interface AccessTokenRefreshCallback {
		void OnTokenRefreshed(AccessToken accessToken);

		void OnTokenRefreshFailed(FacebookException exception);
	}

	static final long LIFETIME_MILLIS = 60L * 24 * 60 * 60 * 1000;

	private static AccessToken current;

	private final String token;
	private final String applicationId;
	private final String userId;
	private final Set<String> permissions;
	private final Set<String> declinedPermissions;
	private final Date expires;
	private final Date lastRefresh;

	public AccessToken(String applicationId, String userId, Collection<String> permissions) {
		// Unlike the SDK, whose constructor takes the token string and its expiry, this stub makes
		// a random token valid for 60 days from now.
		this.token = UUID.randomUUID().toString().replace("-", "");
		this.applicationId = applicationId;
		this.userId = userId;
		this.permissions = Collections.unmodifiableSet(new HashSet<String>(permissions));
		this.declinedPermissions = Collections.<String>emptySet();
		this.lastRefresh = new Date();
		this.expires = new Date(lastRefresh.getTime() + LIFETIME_MILLIS);
	}

	public static AccessToken getCurrentAccessToken() {
		return current;
	}

	public static void setCurrentAccessToken(AccessToken token) {
		AccessToken old = current;
		current = token;
		// Trackers hear every set at once, even one of an equal token, while the SDK notifies them
		// only when the token changes.
		AccessTokenTracker.changed(old, token);
	}

	public static void refreshCurrentAccessTokenAsync(final AccessTokenRefreshCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (current == null) {
					callback.OnTokenRefreshFailed(new FacebookException("No current access token to refresh"));
					return;
				}
				setCurrentAccessToken(new AccessToken(current.applicationId, current.userId, current.permissions));
				callback.OnTokenRefreshed(current);
			}
		});
	}

	public String getToken() {
		return token;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public String getUserId() {
		return userId;
	}

	public Set<String> getPermissions() {
		return permissions;
	}

	public Set<String> getDeclinedPermissions() {
		return declinedPermissions;
	}

	public Date getExpires() {
		return expires;
	}

	public Date getLastRefresh() {
		return lastRefresh;
	}

	public boolean isExpired() {
		return new Date().after(expires);
	}
}
