// Stand-in for Amazon's in-app purchasing SDK, a billing host that no registry serves.
package com.amazon.inapp.purchasing;

public final class PurchaseUpdatesResponse {
	public enum PurchaseUpdatesRequestStatus {
		/**
		 * This stub has only SUCCESSFUL, while the SDK's status also has FAILED.
		 */
		SUCCESSFUL
	}

	private final String requestId;
	private final PurchaseUpdatesRequestStatus status;
	private final String userId;

	PurchaseUpdatesResponse(String requestId, PurchaseUpdatesRequestStatus status, String userId) {
		this.requestId = requestId;
		this.status = status;
		this.userId = userId;
	}

	public String getRequestId() {
		return requestId;
	}

	public PurchaseUpdatesRequestStatus getPurchaseUpdatesRequestStatus() {
		return status;
	}

	public String getUserId() {
		return userId;
	}
}
