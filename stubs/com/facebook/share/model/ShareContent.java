// Stand-in for the Facebook SDK, a sign-in service served only as AARs that Maven puts on no class path.
package com.facebook.share.model;

import android.os.Bundle;

@SuppressWarnings("rawtypes")
public abstract class ShareContent<P extends ShareContent, E extends ShareContent.Builder> extends ShareModel {

	ShareContent(Bundle fields) {
		super(fields);
	}

	public abstract static class Builder<P extends ShareContent, E extends Builder> {
		final Bundle fields = new Bundle();

		public abstract P build();
	}
}
