/*
 * Logs a purchase through the shared AIRExtension logger with an amount, a currency and
 * parameters. The currency comes from the caller, or from the device locale when none is given.
 */
package com.garrerel.extensions.facebook.functions.logging;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.garrerel.extensions.facebook.AIRExtension;
import com.garrerel.extensions.facebook.ExtensionFunction;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Locale;

public class LogPurchase extends ExtensionFunction<Void> {


    @Override
    protected Void onCall(FREContext freContext, FREObject[] args) throws Exception {

        // A null second argument falls back to the default locale's currency, so en_US gives USD.
        // A code that is given must be valid ISO 4217, such as "EUR", or getInstance throws.
        Currency currency = null;
        if (args[1] != null) {
            currency = Currency.getInstance(args[1].getAsString());
        }
        else {
            currency = Currency.getInstance(Locale.getDefault());
        }

        // BigDecimal.valueOf goes through Double.toString, so an amount of 4.99 stays exactly 4.99
        // instead of becoming its long binary expansion.
        AIRExtension.logger.logPurchase(
                BigDecimal.valueOf(args[0].getAsDouble()), // purchase amount
                currency, // currency
                FREArrayToBundle((FREArray) args[2]) // params
        );

        return null;
    }
}
