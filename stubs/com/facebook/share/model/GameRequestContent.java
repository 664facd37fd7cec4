// Stand-in for the Facebook SDK, a sign-in service served only as AARs that Maven puts on no class path.
package com.facebook.share.model;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Each Builder setter puts its value into a Bundle under a field name, enums by name, and build
 * hands that Bundle to the content.
 */
public final class GameRequestContent extends ShareModel {

	public enum ActionType {
		SEND, ASKFOR, TURN
	}

	public enum Filters {
		APP_USERS, APP_NON_USERS
	}

	private GameRequestContent(Bundle fields) {
		super(fields);
	}

	public static class Builder {
		private final Bundle fields = new Bundle();

		public Builder setActionType(ActionType actionType) {
			fields.putString("action_type", actionType.name());
			return this;
		}

		public Builder setMessage(String message) {
			fields.putString("message", message);
			return this;
		}

		public Builder setTitle(String title) {
			fields.putString("title", title);
			return this;
		}

		public Builder setData(String data) {
			fields.putString("data", data);
			return this;
		}

		public Builder setTo(String to) {
			fields.putString("to", to);
			return this;
		}

		public Builder setRecipients(List<String> recipients) {
			fields.putStringArrayList("recipients", new ArrayList<String>(recipients));
			return this;
		}

		public Builder setFilters(Filters filters) {
			fields.putString("filters", filters.name());
			return this;
		}

		public Builder setObjectId(String objectId) {
			fields.putString("object_id", objectId);
			return this;
		}

		public Builder setSuggestions(List<String> suggestions) {
			fields.putStringArrayList("suggestions", new ArrayList<String>(suggestions));
			return this;
		}

		public GameRequestContent build() {
			return new GameRequestContent(fields);
		}
	}
}
