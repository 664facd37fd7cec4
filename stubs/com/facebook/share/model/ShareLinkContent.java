// Stand-in for the Facebook SDK, a sign-in service served only as AARs that Maven puts on no class path.
package com.facebook.share.model;

import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Setters store each value in the builder's Bundle by field name for build.
 */
public final class ShareLinkContent extends ShareContent<ShareLinkContent, ShareLinkContent.Builder> {

	private ShareLinkContent(Bundle fields) {
		super(fields);
	}

	public static final class Builder extends ShareContent.Builder<ShareLinkContent, Builder> {
		public Builder setContentUrl(Uri contentUrl) {
			// Stored as text, so null becomes "null"; the SDK keeps the Uri.
			fields.putString("content_url", String.valueOf(contentUrl));
			return this;
		}

		public Builder setPeopleIds(List<String> peopleIds) {
			fields.putStringArrayList("people_ids", new ArrayList<String>(peopleIds));
			return this;
		}

		public Builder setPlaceId(String placeId) {
			fields.putString("place_id", placeId);
			return this;
		}

		public Builder setRef(String ref) {
			fields.putString("ref", ref);
			return this;
		}

		public Builder setQuote(String quote) {
			fields.putString("quote", quote);
			return this;
		}

		public Builder setImageUrl(Uri imageUrl) {
			fields.putString("image_url", String.valueOf(imageUrl));
			return this;
		}

		public Builder setContentDescription(String contentDescription) {
			fields.putString("content_description", contentDescription);
			return this;
		}

		public Builder setContentTitle(String contentTitle) {
			fields.putString("content_title", contentTitle);
			return this;
		}

		public Builder setShareHashtag(ShareHashtag shareHashtag) {
			fields.putString("share_hashtag", shareHashtag.getHashtag());
			return this;
		}

		@Override
		public ShareLinkContent build() {
			return new ShareLinkContent(fields);
		}
	}
}
