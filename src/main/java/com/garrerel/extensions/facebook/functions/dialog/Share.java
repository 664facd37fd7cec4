/*
 * Base class for share dialogs: subclasses supply the content through getContent, and show wraps
 * it in a ShareDialog. The callback stores the post ID or the error text in _result and sends it
 * to AIR as a FBE_DIALOG_* status event.
 */
package com.garrerel.extensions.facebook.functions.dialog;

import android.app.Activity;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.widget.ShareDialog;
import com.garrerel.extensions.facebook.AIRExtension;

public abstract class Share extends Dialog<ShareDialog>
{
	/**
	 * Called from show once the callback has been registered and after onCall has filled
	 * _parameters, so implementations can read the bundle.
	 */
	protected abstract ShareContent<?, ?> getContent();

	@Override
	public void show(Activity parent)
	{
		ShareDialog dialog = new ShareDialog(parent);
		dialog.registerCallback(AIRExtension.facebookCallbackMgr, new FacebookCallback<Sharer.Result>()
		{
			@Override
			public void onSuccess(Sharer.Result result)
			{
				saveResult("postId", result.getPostId());
				AIRExtension.getFREContext().dispatchStatusEventAsync("FBE_DIALOG_SUCCESS",_result.toString());
			}
			@Override
			public void onCancel() { AIRExtension.getFREContext().dispatchStatusEventAsync("FBE_DIALOG_CANCEL",_result.toString()); }
			@Override
			public void onError(FacebookException error)
			{
				saveResult("error", exceptionToString(error));
				AIRExtension.getFREContext().dispatchStatusEventAsync("FBE_DIALOG_ERROR",_result.toString());
			}
		});
		// The content is built only after the callback is registered, so any result from this
		// dialog reaches that callback.
		dialog.show(getContent());
	}
}
