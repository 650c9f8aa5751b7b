/*
 * A single replaceable Disposable slot kept in an AtomicReference. replace, update, dispose and
 * isDisposed all delegate to DisposableUtils, passing this reference or its current value.
 */
package rx.disposables;

import app.disposable.Disposable;

import java.util.concurrent.atomic.AtomicReference;

public final class SequentialDisposable extends AtomicReference implements Disposable {

    public SequentialDisposable() {
        super();
    }

    public SequentialDisposable(Disposable initial) {
        // lazySet writes the initial value without a full fence; here it only seeds the slot
        // during construction.
        lazySet(initial);
    }

    public boolean replace(Disposable disposable) {
        return DisposableUtils.replace(this, disposable);
    }

    public boolean update(Disposable disposable) {
        return DisposableUtils.update(this, disposable);
    }

    @Override
    public void dispose() {
        DisposableUtils.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return DisposableUtils.isDisposed((Disposable) this.get());
    }
}
