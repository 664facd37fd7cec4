// Stand-in for the Facebook SDK, a sign-in service served only as AARs that Maven puts on no class path.
// What a content's builder was given, by field name; the dialogs send it to their screen.
package com.facebook.share.model;

import android.os.Bundle;

public abstract class ShareModel {
	private final Bundle fields;

	ShareModel(Bundle fields) {
		this.fields = fields;
	}

	public Bundle getFields() {
		return new Bundle(fields);
	}
}
