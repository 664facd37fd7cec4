/*
 * Short-lived activity that hosts the purchase flow. It starts the flow from the sku and payload
 * extras, hands results back to the helper and finishes once the helper accepts them. On destroy
 * it asks the context to treat an unfinished purchase as cancelled.
 */
package com.garrerel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garrerel.utils.IabHelper;

public class PurchaseActivity extends Activity {
	/**
	 * purchaseProcessCancelled replays the same code, so the two values must stay equal.
	 */
	public static final int requestCode = 10001;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PlayPaymentContext context = PlayPaymentContext.getInstance();
		IabHelper helper = context.getHelper();
		Bundle params = this.getIntent().getExtras();
		String sku = params.getString("sku");
		String payload = params.getString("payload");
		helper.launchPurchaseFlow(this, sku, requestCode, context, payload);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		PlayPaymentContext context = PlayPaymentContext.getInstance();
		context.purchaseProcessCancelled();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		PlayPaymentContext context = PlayPaymentContext.getInstance();
		IabHelper helper = context.getHelper();
		// A result the helper does not claim leaves the activity open.
		if(helper.handleActivityResult(requestCode, resultCode, data)) {
			this.finish();
		}
	}

}
