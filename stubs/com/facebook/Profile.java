// Stand-in for the Facebook SDK, a sign-in service served only as AARs that Maven puts on no class path.
// The profile of the user that login's result names; it changes only through login and logout.
package com.facebook;

import android.net.Uri;

public final class Profile {

	private static Profile current;

	private final String id;
	private final String firstName;
	private final String middleName;
	private final String lastName;
	private final String name;

	/** The name's first word is the first name, its last word the last name, any others the middle name. */
	public Profile(String id, String name) {
		this.id = id;
		this.name = name;
		String[] words = name.trim().split("\\s+");
		this.firstName = words[0];
		this.lastName = words.length > 1 ? words[words.length - 1] : "";
		this.middleName = words.length > 2 ? name.trim().substring(firstName.length(), name.trim().length() - lastName.length()).trim() : "";
	}

	public static Profile getCurrentProfile() {
		return current;
	}

	public static void setCurrentProfile(Profile profile) {
		Profile old = current;
		current = profile;
		ProfileTracker.changed(old, profile);
	}

	public String getId() {
		return id;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getName() {
		return name;
	}

	public Uri getLinkUri() {
		return Uri.parse("https://www.facebook.com/" + id);
	}

	public Uri getProfilePictureUri(int width, int height) {
		return Uri.parse("https://graph.facebook.com/" + id + "/picture").buildUpon()
				.appendQueryParameter("width", Integer.toString(width))
				.appendQueryParameter("height", Integer.toString(height)).build();
	}
}
