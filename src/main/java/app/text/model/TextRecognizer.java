package app.text.model;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.common.api.OptionalModuleApi;
import com.google.android.gms.tasks.Task;

import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;

/**
 * The interface for the text recognition class.
 */
public interface TextRecognizer
        extends Closeable, LifecycleObserver, OptionalModuleApi {

    /**
     * Processes the image.
     */
    Task process(InputImage image);

    /** Closes a text recognition client and releases resources. */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void close();
}
