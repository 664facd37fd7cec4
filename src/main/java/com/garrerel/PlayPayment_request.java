/*
 * Exported "request" function: it turns its argument into a list of ids and starts an inventory
 * query when setup succeeded. It returns true once the query has been started, and each id's
 * result comes back later as status events.
 */
package com.garrerel;

import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

import java.util.ArrayList;
import java.util.List;

public class PlayPayment_request implements FREFunction {

	@Override
	public FREObject call(FREContext ctx, FREObject[] argv) {
		FREObject result = null;
		try {
			result = FREObject.newObject(false);
			List<String> ids = getIds(argv[0]);
			PlayPaymentContext context = (PlayPaymentContext)ctx;
			if(context.isFunctional()) {
				context.queryInventory(ids);
				result = FREObject.newObject(true);
			}
			return result;
		} catch(Exception e) {
			Log.i("PlayPayment_request", "Exception " + e.toString());
			return result;
		}
		
	}

	/**
	 * Accepts an array or a single value. A non-array argument fails the FREArray cast and becomes
	 * a one-element list. For example, an array of two ids gives both in order, while the string
	 * "gold" gives ["gold"].
	 */
	private List<String> getIds(FREObject ids) throws FREWrongThreadException,
			FREInvalidObjectException, FRETypeMismatchException {
		List<String> result = null;
		try {
			FREArray idList = (FREArray)ids;
			result = new ArrayList<String>((int)idList.getLength());
			for(long i = 0; i < idList.getLength(); ++i) {
				String id = idList.getObjectAt(i).getAsString();
				Log.i("PlayPayment_request", "Adding id \""+id+"\" to inventory query list");
				result.add(id);
			}
			return result;
		} catch(ClassCastException ce) {
			result = new ArrayList<String>(1);
			Log.i("PlayPayment_request", "Inventory list consist only of id \""+ids.getAsString()+"\"");
			result.add(ids.getAsString());
			return result;
		}
	}

}
