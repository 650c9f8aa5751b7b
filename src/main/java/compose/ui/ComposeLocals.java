/*
 * Exposes one CompositionLocal created when the class loads, so every caller gets the same
 * instance.
 */
package compose.ui;

import androidx.compose.runtime.ProvidableCompositionLocal;

public abstract class ComposeLocals {
    private static final ProvidableCompositionLocal localValue = CompositionLocalFactory.createLocal(null, 1, null);

    public static final ProvidableCompositionLocal getLocalValue() {
        return localValue;
    }
}
