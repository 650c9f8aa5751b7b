/*
 * Base view contract: receives mapped error results and the Disposable of each API subscription.
 */
package app.callback;

import io.reactivex.disposables.Disposable;

import app.util.ErrorCodeMapper;

public interface BaseView {
    void onError(ErrorCodeMapper.ResultCode result);

    void getDisposableOnSubscribeApi(Disposable disposable);
}
