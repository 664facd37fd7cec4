// Stand-in for the Facebook SDK, a sign-in service served only as AARs that Maven puts on no class path.
// A dialog starts its screen for a result through the activity, with its content; the result
// comes back through the callback manager: OK gives success, with a result built from the
// content, cancelled gives cancel, and an error_message in the result gives an error.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareModel;

public abstract class FacebookDialogBase<CONTENT extends ShareModel, RESULT> {

	private final Activity activity;
	private final int requestCode;
	private Bundle shown;

	FacebookDialogBase(Activity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}

	abstract RESULT result(Bundle content);

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<RESULT> callback) {
		((CallbackManager.Registry) callbackManager).register(requestCode, new CallbackManager.ResultHandler() {
			@Override
			public void onActivityResult(int resultCode, Intent data) {
				if (resultCode == Activity.RESULT_CANCELED) {
					callback.onCancel();
				} else if (data != null && data.getStringExtra("error_message") != null) {
					callback.onError(new FacebookException(data.getStringExtra("error_message")));
				} else {
					callback.onSuccess(result(shown));
				}
			}
		});
	}

	public void show(CONTENT content) {
		shown = content.getFields();
		activity.startActivityForResult(new Intent("com.facebook.DIALOG").putExtra("dialog", getClass().getSimpleName())
				.putExtras(shown), requestCode);
	}
}
