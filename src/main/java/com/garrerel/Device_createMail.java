/*
 * Opens an email composer through a system chooser, filling in recipients, subject and body from
 * the caller's arguments, and returns true once the chooser has been started. Arguments are read
 * by position: an array of recipient strings, the subject, the body, and a flag saying whether the
 * body is HTML.
 */
package com.garrerel;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class Device_createMail implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;
		
		try {
			Log.i("Device", "Device_createMail");
			// Preset so any failure after this point returns false.
			result = FREObject.newObject(false);
			
	        FREArray recipientsFRE = (FREArray)args[0];
	        
			// Each element is read with getAsString, so an element that is not a string throws and
			// the call returns false.
			String[] recipients = new String[(int) recipientsFRE.getLength()];
			for (int i=0; i<recipientsFRE.getLength(); i++) {
	        	FREObject strObject = recipientsFRE.getObjectAt(i);
	        	String recipient = strObject.getAsString();
	        	recipients[i] = recipient;
	        }
	        
	        String body = args[2].getAsString();
	        boolean isHTML = args[3].getAsBool();
			
	        // ACTION_SENDTO with an empty mailto URI limits the chooser to apps that handle mail
	        // addresses.
	        Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.fromParts("mailto","", null));
	        intent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
	        intent.putExtra(android.content.Intent.EXTRA_SUBJECT,args[1].getAsString());
	        // With the flag set, Html.fromHtml turns the body into styled text, so a tag such as
	        // <b> becomes formatting instead of literal characters.
	        intent.putExtra(android.content.Intent.EXTRA_TEXT, isHTML ? Html.fromHtml(body) : body);
	        Intent chooser = Intent.createChooser(intent, "");
	        // Android allows starting this from the application context below, not an Activity,
	        // only with FLAG_ACTIVITY_NEW_TASK set.
	        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

	        Activity activity = context.getActivity();
	        
			activity.getApplicationContext().startActivity(chooser);
			
			result = FREObject.newObject(true);
		} catch (Exception e) {
			Log.i("Device_createMail", "Exception: " + e.toString());
		}
		
		return result;
	}
}
