/*
 * Starts an asynchronous Graph API delete of the object whose id is the first argument, using the
 * current access token. The outcome reaches ActionScript as a status event rather than as a return
 * value, and the callback picks the event code from whether the response carries an error.
 */
package com.garrerel.extensions.facebook.functions.graph;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.facebook.AccessToken;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.garrerel.extensions.facebook.ExtensionFunction;

/**
 * Facebook request without options
 */

public class DeleteObjectRequest extends ExtensionFunction<Void> {


    @Override
    protected Void onCall(final FREContext freContext, FREObject[] args) throws Exception {
        // args[0] must be a non-null string id. The callback captures freContext, which is why
        // that parameter is final.
        GraphRequest request = GraphRequest.newDeleteObjectRequest(
                AccessToken.getCurrentAccessToken(),
                args[0].getAsString(), // object id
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
