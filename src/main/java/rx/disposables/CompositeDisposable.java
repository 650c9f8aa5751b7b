/*
 * Holds a group of Disposables that are disposed together. add, remove and dispose read the
 * volatile disposed flag, then read it again inside synchronized (this), so the list changes only
 * while the container is open. Once the container is disposed, add disposes its argument at once.
 * dispose detaches the list under the lock and disposes its members outside it, collecting any
 * exceptions and rethrowing them after every member has been tried.
 */
package rx.disposables;

import errorutil.ErrorWrapper;

import app.disposable.Disposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import exceptions.AggregateError;
import exceptions.ErrorReporter;

import checks.Preconditions;

public final class CompositeDisposable implements Disposable, DisposableContainer {

    /**
     * Created lazily on the first add and set back to null by dispose.
     */
    List resources;

    volatile boolean disposed;

    @Override
    public boolean delete(Disposable disposable) {
        // Only an item that was actually removed gets disposed, so an item that is unknown or
        // already removed is left untouched and false is returned.
        if (remove(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    @Override
    public boolean add(Disposable d) {
        Preconditions.requireNonNull(d, "d is null");
        if (!disposed) {
            synchronized (this) {
                // Rechecked under the lock because dispose may have run between the unsynchronised
                // read and entering this block.
                if (!disposed) {
                    List ds = resources;
                    if (ds == null) {
                        ds = new LinkedList<>();
                        resources = ds;
                    }
                    ds.add(d);
                    return true;
                }
            }
        }

        // Reached only when the container is already disposed, so a resource added late is
        // disposed instead of being kept.
        d.dispose();
        return false;
    }

    @Override
    public boolean remove(Disposable d) {
        Preconditions.requireNonNull(d, "Disposable item is null");
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            List ds = resources;
            if (ds == null || !ds.remove(d)) {
                return false;
            }
        }
        return true;
    }

    void disposeList(List ds) {
        if (ds == null) {
            return;
        }

        List errors = null;

        // Every member is disposed even if earlier ones throw. Example: a single failure is
        // rethrown through ErrorWrapper.wrap, while two or more go together into one
        // AggregateError.
        for (Disposable d : (List<Disposable>) ds) {
            try {
                d.dispose();
            } catch (Throwable ex) {
                ErrorReporter.report(ex);
                if (errors == null) {
                    errors = new ArrayList<>();
                }
                errors.add(ex);
            }
        }
        if (errors != null) {
            if (errors.size() == 1) {
                throw ErrorWrapper.wrap((Throwable) errors.get(0));
            }
            throw new AggregateError(errors);
        }
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        List ds;
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            // Taking the list and nulling the field under the lock means no concurrent add or
            // remove can touch the list while disposeList walks it outside the lock.
            ds = resources;
            resources = null;
        }

        disposeList(ds);
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
