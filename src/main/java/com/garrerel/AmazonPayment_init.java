/*
 * Native "init" function: runs init on the static AmazonPaymentContext instance, not on the
 * context passed in, and returns true when it finishes or false if it throws.
 */
package com.garrerel;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class AmazonPayment_init implements FREFunction {
    @Override
    public FREObject call(FREContext ctx, FREObject[] args) {
        FREObject result = null;

        try {
            result = FREObject.newObject(false);

            AmazonPaymentContext.getInstance().init();
          result = FREObject.newObject(true);
        } catch (Exception ex) {
            Log.i("AmazonPayment_purchase", "Exception " + ex.toString());
        }

        return result;
    }
}
