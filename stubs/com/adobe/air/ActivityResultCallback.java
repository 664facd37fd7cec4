// Stand-in for Adobe AIR's Android runtime (com.adobe.air), which no registry serves.
package com.adobe.air;

import android.content.Intent;

public interface ActivityResultCallback {
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
