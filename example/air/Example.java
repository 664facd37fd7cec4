package air;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.android.vending.billing.PlayStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Does AIR's part for any extension, under Robolectric as the Android host: starts a plain
 * Activity as the app's activity, loads the FREExtension class, initializes it, creates its
 * context and calls the named functions in order. It asserts nothing.
 *
 * mvn -B -q test -Dtest=Example -Dsurefire.failIfNoSpecifiedTests=false
 *     -Dextension=com.garrerel.Device [-Dtype=...] [-Dresult=OK|CANCELED]
 *     -Dcalls='[["deviceModel"], ["writeInt", "key", 5], ["readInt", "key", 0]]'
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	/** Status events heard so far, as {code, level}, in the order they were sent. */
	public static final List<String[]> events = Collections.synchronizedList(new ArrayList<String[]>());
	/** The result that a screen started for a result gets, and the extras that it adds to its intent. */
	public static int screenResult = Activity.RESULT_OK;
	public static Bundle resultExtras = new Bundle();
	/** The screens that were answered, in order. */
	public static final List<Intent> screens = new ArrayList<Intent>();
	public static Activity activity;
	public static FREExtension extension;
	public static FREContext context;
	private static Map<String, FREFunction> functions;
	private static final Map<String, Service> services = new HashMap<String, Service>();
	private static final List<Activity> launched = new ArrayList<Activity>();
	private static final Set<Object> answered = new HashSet<Object>();
	/** Google Play's billing service as the device has it; by default the stand-in store with the catalogue that -Dstore.catalogue names. */
	public static IBinder playStore;
	private static boolean print;

	@Test
	public void run() throws Exception {
		print = true;
		screenResult = "CANCELED".equals(System.getProperty("result")) ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
		JSONObject extras = new JSONObject(System.getProperty("result.extras", "{}"));
		for (Iterator<String> keys = extras.keys(); keys.hasNext();) {
			String key = keys.next();
			resultExtras.putString(key, extras.getString(key));
		}
		start(System.getProperty("extension", "com.garrerel.Device"), System.getProperty("type", ""));
		JSONArray calls = new JSONArray(System.getProperty("calls", "[]"));
		for (int i = 0; i < calls.length(); i++) {
			JSONArray call = calls.getJSONArray(i);
			Object[] args = new Object[call.length() - 1];
			for (int a = 0; a < args.length; a++) {
				args[a] = call.get(a + 1);
			}
			System.out.println("call " + call.toString().replace("\\/", "/"));
			System.out.println("  returned " + call(call.getString(0), args));
		}
		context.dispose();
		extension.dispose();
	}

	/** Starts the app's activity, then loads the extension and creates its context, as AIR does. */
	public static FREContext start(String extensionClass, String type) throws Exception {
		events.clear();
		screens.clear();
		obbDir();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		hostServices();
		launched.clear();
		if (playStore == null && System.getProperty("store.catalogue") != null) {
			playStore = new PlayStore(activity.getApplication(), new File(System.getProperty("store.catalogue")));
		}
		if (playStore != null) {
			shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
					new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
					new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), playStore);
		}
		FREContext.setActivity(activity);
		FREContext.setStatusEventListener((freContext, code, level) -> {
			events.add(new String[] { code, level });
			if (print) {
				System.out.println("  event " + code + " " + level);
			}
		});
		extension = (FREExtension) Class.forName(extensionClass).getDeclaredConstructor().newInstance();
		extension.initialize();
		context = extension.createContext(type);
		functions = context.getFunctions();
		return context;
	}

	/** As on a device, shared storage is mounted: this is the app's obb folder there. */
	public static File obbDir() {
		if (RuntimeEnvironment.getApplication().getObbDir() == null) {
			ShadowEnvironment.addExternalDir("storage");
		}
		return RuntimeEnvironment.getApplication().getObbDir();
	}

	/**
	 * As Android does, an activity of the app (other than the AIR app's own) that is started is
	 * created.
	 */
	@SuppressWarnings("unchecked")
	private static void hostActivities() throws Exception {
		Intent next = shadowOf(activity.getApplication()).peekNextStartedActivity();
		if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(activity.getPackageName())
				&& !next.getComponent().getClassName().equals(activity.getClass().getName())) {
			shadowOf(activity.getApplication()).getNextStartedActivity();
			launched.add(Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get());
		}
	}

	/** As Android does, the app's declared services are there to be bound and started. */
	@SuppressWarnings("unchecked")
	private static void hostServices() throws Exception {
		services.clear();
		for (ServiceInfo info : activity.getPackageManager().getPackageInfo(activity.getPackageName(),
				PackageManager.GET_SERVICES).services) {
			Service service = Robolectric.buildService((Class<? extends Service>) Class.forName(info.name)).create().get();
			services.put(info.name, service);
			shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
					new ComponentName(activity, info.name), service.onBind(new Intent()));
		}
	}

	/** Calls the named function with the arguments as ActionScript values, then lets the work run. */
	public static FREObject call(String name, Object... args) throws Exception {
		FREObject[] freArgs = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) {
			freArgs[i] = toFRE(args[i]);
		}
		FREObject result = functions.get(name).call(context, freArgs);
		settle();
		return result;
	}

	/**
	 * Runs the main looper and lets background work go on for a moment; a started service gets its
	 * start command, and a screen started for a result gets screenResult, handed back with the
	 * intent it was started with and resultExtras, the screen's own extras winning: through AIR's
	 * activity, after its STOPPED, RESTARTED and STARTED, or to the app's activity that started it
	 * through an intent sender.
	 */
	public static void settle() throws Exception {
		for (int i = 0; i < 8; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			hostActivities();
			Intent service;
			while ((service = shadowOf(activity.getApplication()).getNextStartedService()) != null) {
				// Robolectric lists bound services here too.
				Service target = service.getComponent() == null ? null : services.get(service.getComponent().getClassName());
				if (target != null) {
					target.onStartCommand(service, 0, 1);
				}
			}
			ShadowActivity.IntentForResult started;
			while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
				if (started.requestCode < 0) {
					continue; // started with no result asked for
				}
				screens.add(started.intent);
				if (print) {
					System.out.println("  screen " + started.intent + " answered " + (screenResult == Activity.RESULT_OK ? "OK" : "CANCELED"));
				}
				Intent data = new Intent(started.intent).putExtras(resultExtras).putExtras(started.intent);
				Activity caller = activity;
				for (Activity screen : launched) {
					ShadowActivity.IntentSenderRequest request = shadowOf(screen).getLastIntentSenderRequest();
					if (request != null && request.requestCode == started.requestCode && answered.add(request)) {
						caller = screen;
					}
				}
				if (caller == activity) {
					// As Android does: onStop while the screen shows, onRestart and onStart when it closes, then the result.
					AndroidActivityWrapper air = AndroidActivityWrapper.GetAndroidActivityWrapper();
					air.onActivityStateChanged(AndroidActivityWrapper.ActivityState.STOPPED);
					air.onActivityStateChanged(AndroidActivityWrapper.ActivityState.RESTARTED);
					air.onActivityStateChanged(AndroidActivityWrapper.ActivityState.STARTED);
					air.onActivityResult(started.requestCode, screenResult, data);
				} else {
					shadowOf(caller).callOnActivityResult(started.requestCode, screenResult, data);
				}
			}
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** JSON numbers, strings, booleans and null; arrays become an Array, objects an Object. */
	public static FREObject toFRE(Object value) throws Exception {
		if (value == null || value == JSONObject.NULL) {
			return null;
		} else if (value instanceof FREObject) {
			return (FREObject) value;
		} else if (value instanceof Integer) {
			return FREObject.newObject(((Number) value).intValue());
		} else if (value instanceof Number) {
			return FREObject.newObject(((Number) value).doubleValue());
		} else if (value instanceof Boolean) {
			return FREObject.newObject((Boolean) value);
		} else if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			FREArray freArray = FREArray.newArray(array.length());
			for (int i = 0; i < array.length(); i++) {
				freArray.setObjectAt(i, toFRE(array.get(i)));
			}
			return freArray;
		} else if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			FREObject freObject = new FREObject("Object", null);
			for (Iterator<String> keys = object.keys(); keys.hasNext();) {
				String key = keys.next();
				freObject.setProperty(key, toFRE(object.get(key)));
			}
			return freObject;
		}
		return FREObject.newObject(value.toString());
	}
}
