/*
 * Contract for a group of Disposables that supports add, remove and delete.
 */
package rx.disposables;

import io.reactivex.disposables.Disposable;

public interface DisposableContainer {

    boolean delete(Disposable d);

    boolean add(Disposable d);

    boolean remove(Disposable d);
}
