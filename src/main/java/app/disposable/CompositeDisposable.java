/*
 * Holds a set of Disposables that can be disposed together, using a volatile flag plus
 * synchronized blocks. The flag is read once without the lock for a quick exit, then checked again
 * under the lock. dispose() is final: afterwards add() disposes whatever it is given and returns
 * false. clear() disposes the current members but leaves the container usable.
 */
package app.disposable;

import rx.disposables.DisposableContainer;
import rx.errors.ErrorUtils;
import rx.errors.MultipleErrorsException;
import rx.helpers.ExceptionUtils;
import rx.helpers.ObjectSet;
import rx.util.NullChecks;

import java.util.ArrayList;

public final class CompositeDisposable implements Disposable, DisposableContainer {
    ObjectSet disposables;
    volatile boolean disposed;

    /**
     * Runs outside the lock on a set already detached from the container. It disposes every member
     * even if some throw. Fatal errors are rethrown at once. A single other error is rethrown
     * through wrapOrThrow; two or more are rethrown as one MultipleErrorsException.
     */
    void disposeAll(ObjectSet resources) {
        if (resources != null) {
            Object[] objArr = resources.keys();
            ArrayList arrayList = null;
            for (Object obj : objArr) {
                if (obj instanceof Disposable) {
                    try {
                        ((Disposable) obj).dispose();
                    } catch (Throwable th) {
                        ErrorUtils.throwIfFatal(th);
                        if (arrayList == null) {
                            arrayList = new ArrayList();
                        }
                        arrayList.add(th);
                    }
                }
            }
            if (arrayList != null) {
                if (arrayList.size() == 1) {
                    throw ExceptionUtils.wrapOrThrow((Throwable) arrayList.get(0));
                }
                throw new MultipleErrorsException(arrayList);
            }
        }
    }

    @Override // rx.disposables.DisposableContainer
    public boolean add(Disposable disposable) {
        NullChecks.requireNonNull(disposable, "disposable is null");
        if (!this.disposed) {
            synchronized (this) {
                if (!this.disposed) {
                    ObjectSet resources = this.disposables;
                    // The set is created lazily on the first add, and again after a clear or
                    // dispose has set it to null.
                    if (resources == null) {
                        resources = new ObjectSet();
                        this.disposables = resources;
                    }
                    resources.add(disposable);
                    return true;
                }
            }
        }
        // Reached only once the container is disposed: the new disposable is disposed immediately,
        // so it is never left undisposed.
        disposable.dispose();
        return false;
    }

    public void clear() {
        if (!this.disposed) {
            ObjectSet resources = null;
            synchronized (this) {
                if (!this.disposed) {
                    resources = this.disposables;
                    // The set is swapped out under the lock, so members added afterwards go into a
                    // fresh set and are not disposed by this call.
                    this.disposables = null;
                }
            }
            disposeAll(resources);
        }
    }

    @Override // app.disposable.Disposable
    public void dispose() {
        if (!this.disposed) {
            ObjectSet resources = null;
            synchronized (this) {
                if (!this.disposed) {
                    // The flag is set under the lock before the set is detached, so any later add
                    // sees it and disposes its own argument.
                    this.disposed = true;
                    resources = this.disposables;
                    this.disposables = null;
                }
            }
            disposeAll(resources);
        }
    }

    @Override // app.disposable.Disposable
    public boolean isDisposed() {
        return this.disposed;
    }

    @Override // rx.disposables.DisposableContainer
    public boolean remove(Disposable disposable) {
        NullChecks.requireNonNull(disposable, "disposables is null");
        if (this.disposed) {
            return false;
        }
        synchronized (this) {
            if (!this.disposed) {
                ObjectSet resources = this.disposables;
                if (resources != null) {
                    return resources.remove(disposable);
                }
                return false;
            }
            return false;
        }
    }

    public int size() {
        if (this.disposed) {
            return 0;
        }
        synchronized (this) {
            if (this.disposed) {
                return 0;
            }
            ObjectSet resources = this.disposables;
            return resources != null ? resources.size() : 0;
        }
    }

    @Override // rx.disposables.DisposableContainer
    public boolean delete(Disposable disposable) {
        // The disposable is disposed only when it was actually removed from this container;
        // otherwise nothing is disposed and false is returned.
        if (!remove(disposable)) {
            return false;
        }
        disposable.dispose();
        return true;
    }
}
