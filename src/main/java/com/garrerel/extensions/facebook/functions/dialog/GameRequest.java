/*
 * Shows the Facebook game request dialog, building its content from the string values in the
 * parameter bundle. On success the request ID and the recipient list are saved into _result. On
 * error the exception text is saved instead, and the JSON is sent to AIR as a FBE_DIALOG_* status
 * event.
 */
package com.garrerel.extensions.facebook.functions.dialog;

import android.app.Activity;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.garrerel.extensions.facebook.AIRExtension;

import org.json.JSONArray;

import java.util.Arrays;

public class GameRequest extends Dialog<GameRequestDialog>
{
	@Override
	public void show(Activity parent)
	{
		GameRequestDialog dialog = new GameRequestDialog(parent);
		dialog.registerCallback(AIRExtension.facebookCallbackMgr, new FacebookCallback<GameRequestDialog.Result>()
		{
			@Override
			public void onSuccess(GameRequestDialog.Result result)
			{
				saveResult("requestId", result.getRequestId());
				// The recipient list is wrapped in a JSONArray, so the payload holds a real array,
				// for example {"requestId":"1","requestRecipients":["a","b"]}.
				saveResult("requestRecipients", new JSONArray(result.getRequestRecipients()));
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
		GameRequestContent.Builder builder = new GameRequestContent.Builder();
		for (String key : _parameters.keySet())
		{
			String value = _parameters.getString(key);
			switch(key)
			{
				case "action_type":
					// valueOf needs the exact, case-sensitive constant name; any other string
					// throws IllegalArgumentException before the dialog is shown.
					builder.setActionType(GameRequestContent.ActionType.valueOf(value));
					break;
				case "message":
					builder.setMessage(value);
					break;
				case "title":
					builder.setTitle(value);
					break;
				case "data":
					builder.setData(value);
					break;
				case "to":
					builder.setTo(value);
					break;
				case "recipients":
					// The value is split on commas with no trimming, so "a,b" gives ["a","b"]
					// while "a, b" keeps the leading space in " b".
					builder.setRecipients(Arrays.asList(value.split(",")));
					break;
				case "filters":
					// As with action_type, the value must match a Filters constant name exactly,
					// or valueOf throws.
					builder.setFilters(GameRequestContent.Filters.valueOf(value));
					break;
				case "object_id":
					builder.setObjectId(value);
					break;
				case "suggestions":
					// Suggestions use the same comma split as recipients, and spaces around the
					// commas are kept.
					builder.setSuggestions(Arrays.asList(value.split(",")));
					break;
			}
		}
		dialog.show(builder.build());
	}
}
