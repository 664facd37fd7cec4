package com.garrerel.extensions.facebook.functions.dialog;

import android.app.Activity;
import android.os.Bundle;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.garrerel.extensions.facebook.ExtensionFunction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for dialog functions: onCall prepares the parameters and result, then subclasses build and
 * show the dialog in show.
 */
public abstract class Dialog<T> extends ExtensionFunction<Void>
{
	//Saves the result of the dialog
	protected JSONObject _result;
	//The parameters passed into the dialog
	protected Bundle _parameters;

	public void show(Activity parent)
	{

	}

	/**
	 * Grab our parameters from the freobject, convert into a bundle, then fire off the dialog
	 */
	@Override
	protected Void onCall(FREContext context, FREObject[] arguments) throws Exception
	{
		// arguments[0] must be an FREArray; its entries become the Bundle that subclasses read
		// keys from.
		_parameters = FREArrayToBundle((FREArray)arguments[0]);
		// Each call starts with a new result object, so earlier dialogs' keys are never sent.
		_result = new JSONObject();
		show(context.getActivity());
		return null;
	}

	protected void saveResult(String key, Object value)
	{
		// A failed put is logged and skipped, so the event still fires with the keys saved so far.
		try { _result.put(key, value); } catch(JSONException err) { logException(err); }
	}
}
