/*
 * Shows a native alert dialog built from a title, a message, an array of one or two button labels
 * and an optional positive label, then reports user actions back as asynchronous status events.
 * call stores the context and labels in fields that the click and cancel callbacks read later, so
 * those callbacks see the labels of the most recent call. A button press dispatches its label as
 * the event code with level ACTIVATED, while dismissing the dialog without a button dispatches an
 * empty code with level CANCELED.
 */
package com.garrerel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class Device_dialogBox implements FREFunction, DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

	/**
	 * Kept from call so the callbacks, which run after call has returned, can still dispatch
	 * events.
	 */
	private FREContext context;
	private String negative;
	private String positive; 
	private String neutral; 
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		
		try {
			Log.i("Device", "Device_dialogBox");
			this.context = context;
			
		    AlertDialog.Builder builder = new AlertDialog.Builder(this.context.getActivity());
			
		    builder.setTitle(args[0].getAsString())
	           .setMessage(args[1].getAsString());
		    
	        // Cancelling, for example with the back button, goes through onCancel and dispatches
	        // CANCELED.
	        builder.setOnCancelListener(this);
	        
	        FREArray buttons = (FREArray)args[2];
	        
	        // Case 2 has no break, so with two labels index 1 becomes the neutral button and
	        // execution falls into case 1, which makes index 0 the negative button; any other
	        // length adds no buttons from the array.
	        switch((int)buttons.getLength()) {
	        case 2:
	        	neutral = buttons.getObjectAt(1).getAsString();
		        builder.setNeutralButton(neutral, this);
	        case 1:
	        	negative = buttons.getObjectAt(0).getAsString();
		        builder.setNegativeButton(negative, this);
	        default:
	        	break;
	        }
	        
	        // The positive button is added only when a fourth argument is present; otherwise
	        // positive keeps whatever an earlier call stored, but no button exists to report it.
	        if (args.length >= 4) {
	        	positive = args[3].getAsString();
	        	builder.setPositiveButton(positive, this);
	        }
	        
	        builder.show();
			
			// show returns at once, so true means the dialog was shown, not that a button was
			// pressed.
			return FREObject.newObject(true);
		} catch (Exception e) {
			Log.i("Device_dialogBox", "Exception " + e.toString());
		}

		// Reached only after an exception.
		return null;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        // Each button dispatches its stored label as the event code.
        switch(which) {
        case DialogInterface.BUTTON_NEUTRAL:
    		context.dispatchStatusEventAsync(neutral, "ACTIVATED");
        	break;
        case DialogInterface.BUTTON_NEGATIVE:
    		context.dispatchStatusEventAsync(negative, "ACTIVATED");
        	break;
        case DialogInterface.BUTTON_POSITIVE:
    		context.dispatchStatusEventAsync(positive, "ACTIVATED");
        	break;
        }
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		context.dispatchStatusEventAsync("", "CANCELED");
	}
}
