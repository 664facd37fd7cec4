/*
 * Fetches the current user's friends list from the Graph API with caller-supplied parameters. It
 * then dispatches FBE_GRAPH_REQUEST_COMPLETE or FBE_GRAPH_REQUEST_ERROR carrying the serialized
 * response. The call returns null at once, so ActionScript must listen for those status codes to
 * get the result.
 */
package com.garrerel.extensions.facebook.functions.graph;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.facebook.AccessToken;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.garrerel.extensions.facebook.ExtensionFunction;

import org.json.JSONArray;

/**
 * Facebook request for the current user's friends
 */

public class MyFriendsRequest extends ExtensionFunction<Void> {


    @Override
    protected Void onCall(final FREContext freContext, FREObject[] args) throws Exception {
        GraphRequest request = GraphRequest.newMyFriendsRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONArrayCallback() {
                    @Override
                    public void onCompleted(JSONArray objects, GraphResponse response) {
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
        // Set before execution so the parameters are part of the request that is sent.
        request.setParameters(FREArrayToBundle((FREArray) args[0])); // params
        request.executeAsync();

        return null;
    }
}
