// Stand-in for the Facebook SDK, a sign-in service served only as AARs that Maven puts on no class path.
package com.facebook.share.model;

import android.os.Bundle;

public final class AppInviteContent extends ShareModel {

	private AppInviteContent(Bundle fields) {
		super(fields);
	}

	public static class Builder {
		private final Bundle fields = new Bundle();

		public Builder setApplinkUrl(String applinkUrl) {
			fields.putString("app_link_url", applinkUrl);
			return this;
		}

		public Builder setPreviewImageUrl(String previewImageUrl) {
			fields.putString("preview_image_url", previewImageUrl);
			return this;
		}

		public Builder setPromotionDetails(String promotionText, String promotionCode) {
			fields.putString("promotion_text", promotionText);
			fields.putString("promotion_code", promotionCode);
			return this;
		}

		public AppInviteContent build() {
			return new AppInviteContent(fields);
		}
	}
}
