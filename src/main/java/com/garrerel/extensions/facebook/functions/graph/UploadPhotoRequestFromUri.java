/*
 * Uploads a photo named by a URI string to a given album, with a caption and parameters, then
 * reports the Graph response as FBE_GRAPH_REQUEST_COMPLETE or FBE_GRAPH_REQUEST_ERROR. It follows
 * the same steps as the bitmap upload but passes a parsed Uri instead of pixel data.
 */
package com.garrerel.extensions.facebook.functions.graph;

import android.net.Uri;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.facebook.AccessToken;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.garrerel.extensions.facebook.ExtensionFunction;

/**
 * Facebook request from URI
 */

public class UploadPhotoRequestFromUri extends ExtensionFunction<Void> {


    @Override
    protected Void onCall(final FREContext freContext, FREObject[] args) throws Exception {
        GraphRequest request = GraphRequest.newUploadPhotoRequest(
                AccessToken.getCurrentAccessToken(),
                args[0].getAsString(), // album id
                Uri.parse(args[1].getAsString()), // image uri
                args[2].getAsString(), //caption
                FREArrayToBundle((FREArray) args[3]), //params,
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
