package rx.disposables;

import app.disposable.Disposable;

/**
 * Single callback that receives a Disposable through onSubscribe.
 */
public interface DisposableSink {

    void onSubscribe(Disposable disposable);
}
