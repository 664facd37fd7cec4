// Stand-in for Amazon's in-app purchasing SDK, a billing host that no registry serves.
package com.amazon.inapp.purchasing;

import java.util.Map;
import java.util.Set;

public final class ItemDataResponse {
	public enum ItemDataRequestStatus {
		SUCCESSFUL, SUCCESSFUL_WITH_UNAVAILABLE_SKUS, FAILED
	}

	private final ItemDataRequestStatus status;
	private final Set<String> unavailableSkus;
	private final Map<String, Item> itemData;

	ItemDataResponse(ItemDataRequestStatus status, Set<String> unavailableSkus, Map<String, Item> itemData) {
		this.status = status;
		this.unavailableSkus = unavailableSkus;
		this.itemData = itemData;
	}

	public ItemDataRequestStatus getItemDataRequestStatus() {
		return status;
	}

	public Set<String> getUnavailableSkus() {
		return unavailableSkus;
	}

	public Map<String, Item> getItemData() {
		return itemData;
	}
}
