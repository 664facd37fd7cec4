/*
 * Shows the Facebook app invite dialog. Its callback writes either the result data, converted from
 * a Bundle to JSON, or the error text into the shared _result object, then sends it as
 * FBE_DIALOG_SUCCESS, FBE_DIALOG_CANCEL or FBE_DIALOG_ERROR. The invite content is built from the
 * parameter bundle, and keys outside the three handled ones are ignored.
 */
package com.garrerel.extensions.facebook.functions.dialog;

import android.app.Activity;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.garrerel.extensions.facebook.AIRExtension;

public class AppInvite extends Dialog<AppInviteDialog>
{
	/**
	 * Shows an app invite dialog with the passed parameters
	 * @param parent - The activity being used for this operation
	 */
	@Override
	public void show(Activity parent)
	{
		AppInviteDialog dialog = new AppInviteDialog(parent);
		dialog.registerCallback(AIRExtension.facebookCallbackMgr, new FacebookCallback<AppInviteDialog.Result>()
		{
			@Override
			public void onSuccess(AppInviteDialog.Result result)
			{
				saveResult("data", bundleToJSON(result.getData()));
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
		AppInviteContent.Builder builder = new AppInviteContent.Builder();
		// Each key sets its own builder field, so the order in which the bundle yields its keys
		// does not change the built content.
		for (String key : _parameters.keySet())
		{
			String value = _parameters.getString(key);
			switch(key)
			{
				case "preview_image_url":
					builder.setPreviewImageUrl(value);
					break;
				case "promotion_text":
					// promotion_code is read only when promotion_text is present; if
					// promotion_code is missing from the bundle, getString returns null for it.
					builder.setPromotionDetails(value, _parameters.getString("promotion_code"));
					break;
				case "app_link_url":
					builder.setApplinkUrl(value);
					break;
			}
		}
		dialog.show(builder.build());
	}
}
