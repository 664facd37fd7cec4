// Stand-in for the Facebook SDK, a sign-in service served only as AARs that Maven puts on no class path.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.login.LoginManager;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

@SuppressWarnings("rawtypes")
public final class ShareDialog extends FacebookDialogBase<ShareContent, Sharer.Result> {

	public ShareDialog(Activity activity) {
		super(activity, LoginManager.LOGIN_REQUEST_CODE + 1);
	}

	/** The post's id: the shared link's hash. */
	@Override
	Sharer.Result result(Bundle content) {
		return new Sharer.Result(Integer.toHexString(String.valueOf(content.getString("content_url")).hashCode()));
	}
}
