// Stand-in for the Facebook SDK, a sign-in service served only as AARs that Maven puts on no class path.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.login.LoginManager;
import com.facebook.share.model.AppInviteContent;

public final class AppInviteDialog extends FacebookDialogBase<AppInviteContent, AppInviteDialog.Result> {

	public static final class Result {
		private final Bundle data;

		Result(Bundle data) {
			this.data = data;
		}

		public Bundle getData() {
			return data;
		}
	}

	public AppInviteDialog(Activity activity) {
		super(activity, LoginManager.LOGIN_REQUEST_CODE + 3);
	}

	/** The invite as sent: its content, and that it completed. */
	@Override
	Result result(Bundle content) {
		content.putBoolean("didComplete", true);
		return new Result(content);
	}
}
