/*
 * Uploads an AIR BitmapData image as a photo to a given album, with a caption and extra
 * parameters, and answers ActionScript through a status event when the upload completes. The
 * bitmap is converted while the request is being built, so the image data is read synchronously
 * during onCall while the network upload runs later.
 */
package com.garrerel.extensions.facebook.functions.graph;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.facebook.AccessToken;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.garrerel.extensions.facebook.ExtensionFunction;

/**
 * Facebook request from bitmap data
 */

public class UploadPhotoRequestFromBitmap extends ExtensionFunction<Void> {


    @Override
    protected Void onCall(final FREContext freContext, FREObject[] args) throws Exception {
        // The argument order is album id, BitmapData, caption, then parameter array. args[1] must
        // be an FREBitmapData, or the cast fails before anything is sent.
        GraphRequest request = GraphRequest.newUploadPhotoRequest(
                AccessToken.getCurrentAccessToken(),
                args[0].getAsString(), // album id
                convertBitmap((FREBitmapData) args[1]), // bitmapData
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
