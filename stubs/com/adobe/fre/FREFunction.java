// Stand-in for Adobe AIR's native extension API (com.adobe.fre), which no registry serves.
package com.adobe.fre;

public interface FREFunction {
	FREObject call(FREContext context, FREObject[] args);
}
