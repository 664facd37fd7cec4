package com.amazon;

/**
 * Enum which provides textual descriptors for integers which 
 * represent RequestState values.
 */
public enum RequestState {
	NOT_AVAILABLE (0),
	SENT (1),
	RECEIVED (2),
	FULFILLED (3);
	
	private int state;
	
	private RequestState (final int state) {
		this.state = state;
	}
	
	public int getState() {
		return state;
	}
	
	/**
	 * This is a reverse lookup by integer code. It returns null rather than throwing when nothing
	 * matches, e.g. valueOf(7).
	 */
	public static RequestState valueOf(final int state) {
		for (RequestState requestState : values()) {
	        if (requestState.getState() == state) {
	        	return requestState;
	        }
	    }
		return null;
	}
}
