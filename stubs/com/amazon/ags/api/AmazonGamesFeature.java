// Stand-in for Amazon GameCircle (com.amazon.ags.api), a sign-in service that no registry serves.
package com.amazon.ags.api;

public enum AmazonGamesFeature {
	Achievements, Leaderboards
}
