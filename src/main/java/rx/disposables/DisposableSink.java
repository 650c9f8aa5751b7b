/*
 * Callback that receives the Disposable of a subscription through onSubscribe.
 */
package rx.disposables;

import io.reactivex.disposables.Disposable;

public interface DisposableSink {

    void onSubscribe(Disposable disposable);
}
