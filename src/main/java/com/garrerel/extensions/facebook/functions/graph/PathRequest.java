/*
 * Sends a request to any Graph API path, with parameters and an HTTP method chosen by
 * ActionScript, then reports the finished response as a status event. The request is created with
 * the path and callback, then given the parameters and method, and only then started, so every
 * setting is in place before it goes out.
 */
package com.garrerel.extensions.facebook.functions.graph;

import android.os.Bundle;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.facebook.AccessToken;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.garrerel.extensions.facebook.ExtensionFunction;

/**
 * Facebook request for a graph path with params and HTTP method
 */

public class PathRequest extends ExtensionFunction<Void> {


    @Override
    protected Void onCall(final FREContext freContext, FREObject[] args) throws Exception {
        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                args[0].getAsString(), // path
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        FacebookRequestError error = response.getError();
                        if (error == null) { // success
                            freContext.dispatchStatusEventAsync("FBE_GRAPH_REQUEST_COMPLETE", graphResponseToJSON(response).toString());
                        }
                        else { // error
                            freContext.dispatchStatusEventAsync("FBE_GRAPH_REQUEST_ERROR", graphResponseToJSON(response).toString());
                        }
                    }
                }
        );
        Bundle params = FREArrayToBundle((FREArray) args[1]);
        request.setParameters(params);
        // args[2] must name an HttpMethod constant exactly, such as "POST". Enum valueOf is
        // case-sensitive, so "post" throws IllegalArgumentException before the request starts.
        request.setHttpMethod(HttpMethod.valueOf(args[2].getAsString()));
        request.executeAsync();

        return null;
    }
}
