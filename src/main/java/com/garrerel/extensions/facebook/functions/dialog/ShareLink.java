/*
 * Builds link share content from the parameter bundle for the share dialog in its base class. URL
 * values are parsed into Uri objects, people IDs are split on commas, and a hashtag string is
 * wrapped in a ShareHashtag; keys the switch does not handle are ignored.
 */
package com.garrerel.extensions.facebook.functions.dialog;

import android.net.Uri;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;

import java.util.Arrays;

public class ShareLink extends Share
{
	@Override
	protected ShareContent<?, ?> getContent()
	{
		ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
		for (String key : _parameters.keySet())
		{
			String value = _parameters.getString(key);
			switch(key)
			{
				case "content_url":
					builder.setContentUrl(Uri.parse(value));
					break;
				case "people_ids":
					// Splitting "1,2" gives ["1","2"]; spaces around commas are not trimmed.
					builder.setPeopleIds(Arrays.asList(value.split(",")));
					break;
				case "place_id":
					builder.setPlaceId(value);
					break;
				case "ref":
					builder.setRef(value);
					break;
				case "quote":
					builder.setQuote(value);
					break;
				case "image_url":
					builder.setImageUrl(Uri.parse(value));
					break;
				case "content_description":
					builder.setContentDescription(value);
					break;
				case "content_title":
					builder.setContentTitle(value);
					break;
				case "share_hashtag":
					// The hashtag string is passed in as given, for example "#game", and is built
					// into its own object before it is set on the content.
					ShareHashtag hashtag = new ShareHashtag.Builder().setHashtag(value).build();
					builder.setShareHashtag(hashtag);
					break;
			}
		}
		return builder.build();
	}
}
