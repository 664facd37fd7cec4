// Stand-in for the Facebook SDK, a sign-in service served only as AARs that Maven puts on no class path.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.login.LoginManager;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

public final class GameRequestDialog extends FacebookDialogBase<GameRequestContent, GameRequestDialog.Result> {

	public static final class Result {
		private final String requestId;
		private final List<String> requestRecipients;

		Result(String requestId, List<String> requestRecipients) {
			this.requestId = requestId;
			this.requestRecipients = requestRecipients;
		}

		public String getRequestId() {
			return requestId;
		}

		public List<String> getRequestRecipients() {
			return requestRecipients;
		}
	}

	public GameRequestDialog(Activity activity) {
		super(activity, LoginManager.LOGIN_REQUEST_CODE + 2);
	}

	/** The request goes to its recipients, or to its one "to"; its id is the content's hash. */
	@Override
	Result result(Bundle content) {
		List<String> recipients = new ArrayList<String>();
		if (content.getStringArrayList("recipients") != null) {
			recipients.addAll(content.getStringArrayList("recipients"));
		} else if (content.getString("to") != null) {
			recipients.add(content.getString("to"));
		}
		return new Result(Integer.toHexString((content.getString("message") + recipients).hashCode()), recipients);
	}
}
