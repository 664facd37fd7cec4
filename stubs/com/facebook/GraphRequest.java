// Stand-in for the Facebook SDK, a sign-in service served only as AARs that Maven puts on no class path.
// A request answers from the stand-in's own session, on the main thread: an error response when
// no one is logged in, else a response built from the request itself.
package com.facebook;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

public class GraphRequest {

	public interface Callback {
		void onCompleted(GraphResponse response);
	}

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	public interface GraphJSONArrayCallback {
		void onCompleted(JSONArray objects, GraphResponse response);
	}

	private final AccessToken accessToken;
	private final String graphPath;
	private final JSONObject body = new JSONObject();
	private HttpMethod httpMethod;
	private Bundle parameters = new Bundle();
	private final Callback callback;

	private GraphRequest(AccessToken accessToken, String graphPath, HttpMethod httpMethod, Callback callback) {
		this.accessToken = accessToken;
		this.graphPath = graphPath;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
		return new GraphRequest(accessToken, graphPath, HttpMethod.GET, callback);
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
		return new GraphRequest(accessToken, "me", HttpMethod.GET, new Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				callback.onCompleted(response.getError() == null ? parse(response).optJSONObject("me") : null, response);
			}
		});
	}

	public static GraphRequest newMyFriendsRequest(AccessToken accessToken, final GraphJSONArrayCallback callback) {
		return new GraphRequest(accessToken, "me/friends", HttpMethod.GET, new Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				callback.onCompleted(response.getError() == null ? parse(response).optJSONArray("data") : null, response);
			}
		});
	}

	public static GraphRequest newPostRequest(AccessToken accessToken, String graphPath, JSONObject graphObject,
			Callback callback) {
		GraphRequest request = new GraphRequest(accessToken, graphPath, HttpMethod.POST, callback);
		request.put("object", graphObject);
		return request;
	}

	public static GraphRequest newDeleteObjectRequest(AccessToken accessToken, String id, Callback callback) {
		return new GraphRequest(accessToken, id, HttpMethod.DELETE, callback);
	}

	public static GraphRequest newUploadPhotoRequest(AccessToken accessToken, String graphPath, Bitmap image,
			String caption, Bundle params, Callback callback) {
		GraphRequest request = new GraphRequest(accessToken, graphPath + "/photos", HttpMethod.POST, callback);
		if (image != null) {
			// The photo travels as PNG, as the SDK uploads it.
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			image.compress(Bitmap.CompressFormat.PNG, 100, png);
			request.put("image", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
		} else {
			request.put("image", null);
		}
		request.put("caption", caption);
		request.setParameters(params);
		return request;
	}

	public static GraphRequest newUploadPhotoRequest(AccessToken accessToken, String graphPath, Uri photoUri,
			String caption, Bundle params, Callback callback) {
		GraphRequest request = new GraphRequest(accessToken, graphPath + "/photos", HttpMethod.POST, callback);
		request.put("image", photoUri.toString());
		request.put("caption", caption);
		request.setParameters(params);
		return request;
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	public void setHttpMethod(HttpMethod httpMethod) {
		this.httpMethod = httpMethod;
	}

	/**
	 * Unlike the SDK, whose executeAsync returns a GraphRequestAsyncTask and sends the request
	 * over the network, this stub returns nothing and builds the response on the spot, leaving
	 * only the callback to the main thread.
	 */
	public void executeAsync() {
		final GraphResponse response = respond();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onCompleted(response);
			}
		});
	}

	private GraphResponse respond() {
		// A token that is not the current one fails with 190 here even when unexpired, whereas
		// Facebook's server judges the token itself.
		if (accessToken == null || accessToken.isExpired() || accessToken != AccessToken.getCurrentAccessToken()) {
			return new GraphResponse(null, new FacebookRequestError(190, "An active access token must be used to query information about the current user."));
		}
		if (body.has("image") && body.isNull("image")) {
			return new GraphResponse(null, new FacebookRequestError(324, "Requires upload file"));
		}
		try {
			JSONObject params = new JSONObject();
			for (String key : parameters.keySet()) {
				params.put(key, parameters.get(key));
			}
			JSONObject raw = new JSONObject(body.toString()).put("method", httpMethod.name()).put("path", graphPath)
					.put("params", params).put("user", accessToken.getUserId());
			if ("me".equals(graphPath)) {
				Profile profile = Profile.getCurrentProfile();
				raw.put("me", new JSONObject().put("id", accessToken.getUserId()).putOpt("name", profile == null ? null : profile.getName()));
			} else if ("me/friends".equals(graphPath)) {
				// Friends always come back empty in this stub, unlike the Graph API, which lists
				// friends who use the app.
				raw.put("data", new JSONArray());
			}
			return new GraphResponse(raw.toString(), null);
		} catch (JSONException e) {
			return new GraphResponse(null, new FacebookRequestError(100, e.getMessage()));
		}
	}

	private void put(String key, Object value) {
		try {
			body.put(key, value == null ? JSONObject.NULL : value);
		} catch (JSONException e) {
			throw new FacebookException(e.getMessage());
		}
	}

	private static JSONObject parse(GraphResponse response) {
		try {
			return new JSONObject(response.getRawResponse());
		} catch (JSONException e) {
			throw new FacebookException(e.getMessage());
		}
	}
}
