// Stand-in for a piece of the au ID sign-in SDK (AST client core), which is not served; written from the in-tree callers.
package com.lanretix.android.ast.client.common;

/** One SIM's subscription data, as read by MobileNetworkOperatorSimInfo. */
public class SimInfo {
    public String mCarrierName;
    public String mCountryIso;
    public int mDataRoaming;
    public String mDisplayName;
    public String mIccId;
    public int mIconTint;
    public int mMcc;
    public int mMnc;
    public String mNumber;
    public int mSimSlotIndex;
    public int mSubscriptionId;
}
