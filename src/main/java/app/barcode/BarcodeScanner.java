/*
 * Declares a scanner that turns an InputImage into a Task and, when registered as a lifecycle
 * observer, is closed on ON_DESTROY.
 */
package app.barcode;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.common.api.OptionalModuleApi;
import com.google.android.gms.tasks.Task;

import java.io.Closeable;

import com.google.mlkit.vision.common.InputImage;

public interface BarcodeScanner extends Closeable, LifecycleObserver, OptionalModuleApi {
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void close();

    public Task process(InputImage imageProxy);
}
