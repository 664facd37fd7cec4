/*
 * Registers twenty-two native functions under the names the ActionScript side calls them by; each
 * class is named Device_ plus its key. A fresh map holding new function objects is built on each
 * getFunctions call. dispose holds no resources and only logs.
 */
package com.garrerel;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class DeviceContext extends FREContext {

	@Override
	public void dispose() {
        Log.i("DeviceContext", "Disposed");
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();	
        
        functionMap.put("deviceModel", new Device_deviceModel());
        functionMap.put("systemVersion", new Device_systemVersion());
        functionMap.put("totalRAM", new Device_totalRAM());
        functionMap.put("dialogBox", new Device_dialogBox());
        functionMap.put("vibrate", new Device_vibrate());
        functionMap.put("language", new Device_language());
        functionMap.put("localization", new Device_localization());
        functionMap.put("createSMS", new Device_createSMS());
        functionMap.put("canSendSMS", new Device_canSendSMS());
        functionMap.put("createMail", new Device_createMail());
        functionMap.put("canSendMail", new Device_canSendMail());
        functionMap.put("addAccount", new Device_addAccount());
        functionMap.put("log", new Device_log());
        functionMap.put("virtualKeyboardHeight", new Device_virtualKeyboardHeight());
        
        // These eight entries pair up by type, one write and one read each for int, float, string
        // and boolean.
        functionMap.put("writeInt", new Device_writeInt());
        functionMap.put("writeFloat", new Device_writeFloat());
        functionMap.put("writeString", new Device_writeString());
        functionMap.put("writeBoolean", new Device_writeBoolean());
        functionMap.put("readInt", new Device_readInt());
        functionMap.put("readFloat", new Device_readFloat());
        functionMap.put("readString", new Device_readString());
        functionMap.put("readBoolean", new Device_readBoolean());
        

		return functionMap;
	}
}
