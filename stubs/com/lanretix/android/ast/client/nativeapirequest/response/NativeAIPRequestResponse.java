// Stand-in for a piece of the au ID sign-in SDK (AST client core), which is not served; written from the in-tree callers.
package com.lanretix.android.ast.client.nativeapirequest.response;

/** What a native API request of a login page hands back besides its JavaScript result; one subclass per request. */
public class NativeAIPRequestResponse {
}
