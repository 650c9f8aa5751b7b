/*
 * Holds a fixed number of slots, each with one Disposable updated atomically. setResource swaps a
 * resource into a slot and disposes the old one, and dispose sets every slot to the DISPOSED
 * marker. Slot 0 acts as the disposed flag for the whole array, so dispose and isDisposed need at
 * least one slot.
 */
package rx.disposables;

import app.disposable.Disposable;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class DisposableArray extends AtomicReferenceArray
        implements Disposable {
    public DisposableArray(int length) {
        super(length);
    }

    public boolean setResource(int index, Disposable resource) {
        // Retries the compare-and-set until it succeeds. If the slot already holds DISPOSED, the
        // incoming resource is disposed and false is returned instead of storing it.
        for (; ; ) {
            Disposable current = (Disposable) get(index);
            if (current == DisposableUtils.DISPOSED) {
                resource.dispose();
                return false;
            }

            if (compareAndSet(index, current, resource)) {
                if (current != null) {
                    current.dispose();
                }
                return true;
            }
        }
    }

    @Override
    public void dispose() {
        if (get(0) != DisposableUtils.DISPOSED) {
            int n = length();
            for (int i = 0; i < n; i++) {
                Disposable current = (Disposable) get(i);
                if (current != DisposableUtils.DISPOSED) {
                    // With getAndSet, only the caller that swaps a value out disposes it, even
                    // when dispose runs on several threads.
                    current = (Disposable) getAndSet(i, DisposableUtils.DISPOSED);
                    if (current != DisposableUtils.DISPOSED && current != null) {
                        current.dispose();
                    }
                }
            }
        }
    }

    @Override
    public boolean isDisposed() {
        return get(0) == DisposableUtils.DISPOSED;
    }
}
