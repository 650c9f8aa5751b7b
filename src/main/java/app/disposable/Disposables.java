/*
 * Factory methods for Disposables. fromRunnable rejects a null argument and wraps the runnable in
 * a new RunnableDisposable. empty() does the same with a no-op runnable, while disposed() returns
 * one shared instance.
 */
package app.disposable;

import rx.disposables.EmptyDisposable;
import rx.util.EmptyActions;
import rx.util.NullChecks;

public abstract class Disposables {
    public static Disposable disposed() {
        return EmptyDisposable.INSTANCE;
    }

    public static Disposable empty() {
        return fromRunnable(EmptyActions.EMPTY_RUNNABLE);
    }

    public static Disposable fromRunnable(Runnable runnable) {
        NullChecks.requireNonNull(runnable, "run is null");
        return new RunnableDisposable(runnable);
    }
}
