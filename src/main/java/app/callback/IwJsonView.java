/*
 * Declares fetch callbacks: the raw response body on finish, plus error and log hooks that carry
 * flags.
 */
package app.callback;

public interface IwJsonView extends BaseView {
    void onFinishGetIWJson(String iwApiResponseBody);
    void onErrorGetIWJson(boolean isError);
    void sendIWJsonErrorLog(boolean isFinish);
}
