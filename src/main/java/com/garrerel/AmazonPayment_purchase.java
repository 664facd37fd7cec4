/*
 * Native "purchase" function: starts an Amazon purchase for the SKU in the first argument. It then
 * records that SKU under the returned request ID, which is the ID the observer later uses to look
 * up the record. Returns true once both steps succeed, false otherwise.
 */
package com.garrerel;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.amazon.inapp.purchasing.PurchasingManager;

public class AmazonPayment_purchase implements FREFunction {
    @Override
    public FREObject call(FREContext ctx, FREObject[] args) {
        FREObject result = null;

        try {
            result = FREObject.newObject(false);

            AmazonPaymentContext context = (AmazonPaymentContext)ctx;
            String sku = args[0].getAsString();
            String requestId = PurchasingManager.initiatePurchaseRequest(sku);
            context.getStorage().newPurchaseData(sku, requestId);
            result = FREObject.newObject(true);
        } catch (Exception ex) {
            Log.i("AmazonPayment_purchase", "Exception " + ex.toString());
        }

        return result;
    }
}
