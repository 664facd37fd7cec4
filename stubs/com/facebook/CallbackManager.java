// Stand-in for the Facebook SDK, a sign-in service served only as AARs that Maven puts on no class path.
// Screens started for a result answer through the callback manager: each registered callback
// handles the results of its own request code.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {

	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	interface ResultHandler {
		void onActivityResult(int resultCode, Intent data);
	}

	class Factory {
		public static CallbackManager create() {
			return new Registry();
		}
	}

	class Registry implements CallbackManager {
		private final Map<Integer, ResultHandler> handlers = new HashMap<Integer, ResultHandler>();

		public void register(int requestCode, ResultHandler handler) {
			handlers.put(requestCode, handler);
		}

		@Override
		public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
			ResultHandler handler = handlers.get(requestCode);
			if (handler != null) {
				handler.onActivityResult(resultCode, data);
			}
			return handler != null;
		}
	}
}
