/*
 * Navigation-only contract: gift-code input (by a single code, or by an auth token with a
 * PointSummary list), home, the back stack, and a card web view.
 */
package app.callback;

import java.util.ArrayList;
import app.common.PointSummary;

public interface GiftCodeNavigator {
    void moveToGiftCodeInput(String giftCode);
    void moveToGiftCodeInput(String authToken, ArrayList<PointSummary> giftCodeList);

    void moveToHome();
    void moveToBackStack(String funcName);
    void moveToPontaCardWebView(String url);
}
