// Stand-in for Adobe AIR's native extension API (com.adobe.fre), which no registry serves.
package com.adobe.fre;

public class FREInvalidObjectException extends Exception {
}
