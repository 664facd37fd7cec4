/*
 * Estimates the height of the on-screen keyboard as the gap between the bottom of the root view
 * and the bottom of the window's visible frame, returned as an int in pixels.
 */
package com.garrerel;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class Device_virtualKeyboardHeight implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;
		
		try  {
			Rect r = new Rect();
		    View rootview = context.getActivity().getWindow().getDecorView();
		    rootview.getWindowVisibleDisplayFrame(r);
		    
		    int dh = rootview.getRootView().getHeight();
		    // With a root height of 1920 and a visible frame ending at 1200, the result is 720;
		    // when the visible frame reaches the root's bottom, the result is 0.
		    int heightDiff =  dh - r.bottom;
		    
			result = FREObject.newObject(heightDiff);
		} catch (Exception e) {
			Log.i("Device_getKeyboardHeight", "Exception " + e.toString());
		}
		
		return result;
	}
}
