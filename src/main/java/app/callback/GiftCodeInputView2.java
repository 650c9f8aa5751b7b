/*
 * Declares the gift-code entry screen contract: getting and setting codes by index along with
 * their error text, keypad and focus control, start and finish hooks around view creation, and
 * moves to completion, the scanner or the back stack. Two members return values, so callers can
 * read state back from the view.
 */
package app.callback;

import java.util.ArrayList;

import app.common.PointAmount;
import app.common.PointSummary;

public interface GiftCodeInputView2 extends BaseView {
    void showFlowError(ArrayList<PointSummary> entCodes);
    void setErrorText(int index, int idRes);
    void clearErrorText(int index);
    void dismissErrorView();
    void onStartCallApisOnCreateViewProcess();
    void onFinishCallApisOnCreateViewProcess(boolean success);
    void clearFocusEditText();
    void showNewInputArea();
    boolean hasInvalidCode();
    void hideKeypad();
    void moveToBackStack(String funcName);
    /**
     * Two overloads: this one takes an id with separate success and error lists, and the next
     * takes an auth token with successes only.
     */
    void moveToGiftCodeComplete(String id, ArrayList<PointAmount> successIds, ArrayList<PointSummary> errorIds);
    void moveToGiftCodeComplete(String authToken, ArrayList<PointAmount> ids);
    void moveToGiftCodeScanner();
    void setGiftCode(int researchActivityIndex, String code);
    void toggleIncompleteErrorShown(boolean isError);
    String getGiftCode(int researchActivityIndex);

    void tapExchangeButton();
}
