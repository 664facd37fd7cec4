/*
 * Asks the Graph API for the current user's profile, taking fields and other options from an
 * ActionScript array, and answers through a status event once the request finishes. onCall only
 * builds and starts the request. The JSON object handed to the callback is not read, because the
 * whole response is serialized instead.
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

import org.json.JSONObject;

/**
 * Facebook request for the current user
 */

public class MeRequest extends ExtensionFunction<Void> {


    @Override
    protected Void onCall(final FREContext freContext, FREObject[] args) throws Exception {
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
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
        // Parameters have to be set before executeAsync for them to go out with the request.
        // args[0] is cast to FREArray, so an argument that is not an FREArray fails the cast here.
        request.setParameters(FREArrayToBundle((FREArray) args[0])); // params
        request.executeAsync();

        return null;
    }
}
