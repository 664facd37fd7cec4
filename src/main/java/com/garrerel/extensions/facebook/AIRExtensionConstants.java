/*
 * Event names used as string codes by the Facebook extension. They are grouped by SDK
 * initialization, dialogs, Graph requests, authentication, and token and profile changes.
 */
package com.garrerel.extensions.facebook;

public class AIRExtensionConstants {

    public static final String FBE_SDK_INITIALIZE = "FBE_SDK_INITIALIZE";

    public static final String FBE_DIALOG_SUCCESS = "FBE_DIALOG_SUCCESS";
    public static final String FBE_DIALOG_ERROR = "FBE_DIALOG_ERROR";
    /**
     * The value is FBE_DIALOG_CANCEL, without the ED ending of the field name, so code that
     * compares raw strings must use that value.
     */
    public static final String FBE_DIALOG_CANCELED = "FBE_DIALOG_CANCEL";

    public static final String FBE_GRAPH_REQUEST_COMPLETE = "FBE_GRAPH_REQUEST_COMPLETE";
    public static final String FBE_GRAPH_REQUEST_ERROR = "FBE_GRAPH_REQUEST_ERROR";

    public static final String FBE_AUTH_LOGOUT = "FBE_AUTH_LOGOUT";
    public static final String FBE_AUTH_LOGIN_SUCCESS = "FBE_AUTH_LOGIN_SUCCESS";
    public static final String FBE_AUTH_LOGIN_ERROR = "FBE_AUTH_LOGIN_ERROR";
    public static final String FBE_AUTH_LOGIN_CANCEL = "FBE_AUTH_LOGIN_CANCEL";
    public static final String FBE_AUTH_CURRENT_ACCESS_TOKEN_CHANGED = "FBE_AUTH_CURRENT_ACCESS_TOKEN_CHANGED";
    public static final String FBE_CURRENT_PROFILE_CHANGED = "FBE_CURRENT_PROFILE_CHANGED";
    public static final String FBE_AUTH_ACCESS_TOKEN_REFRESH_SUCCESS = "FBE_AUTH_ACCESS_TOKEN_REFRESH_SUCCESS";
    public static final String FBE_AUTH_ACCESS_TOKEN_REFRESH_ERROR = "FBE_AUTH_ACCESS_TOKEN_REFRESH_ERROR";

}
