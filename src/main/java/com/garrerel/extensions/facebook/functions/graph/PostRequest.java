/*
 * Posts a graph object built from an ActionScript array to the given Graph API path with the
 * current token. The response comes back asynchronously as FBE_GRAPH_REQUEST_COMPLETE or
 * FBE_GRAPH_REQUEST_ERROR.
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

/**
 * Facebook request posting a graph object
 */

public class PostRequest extends ExtensionFunction<Void> {


    @Override
    protected Void onCall(final FREContext freContext, FREObject[] args) throws Exception {
        // Unlike the path request, the payload here goes in as a JSON object through
        // FREArrayToJSON, not as a Bundle of parameters, and the SDK sends it with POST. args[0]
        // is the path and args[1] is the array.
        GraphRequest request = GraphRequest.newPostRequest(
                AccessToken.getCurrentAccessToken(),
                args[0].getAsString(), // graph path
                FREArrayToJSON((FREArray) args[1]), // graph object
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
        request.executeAsync();

        return null;
    }
}
