/*
 * Immutable options for a barcode scanner: a format bit mask, an auto-zoom flag and an executor,
 * assembled through ScannerOptionsBuilder and compared by value.
 */
package app.barcode;

import com.google.android.gms.common.internal.Objects;

import java.util.concurrent.Executor;

public class BarcodeScannerOptions {
    private final int format;
    private final boolean autoZoom;
    private final Executor executor;

    public static class ScannerOptionsBuilder {
        private boolean autoZoom;
        private Executor executor;
        private int format = 0;

        public BarcodeScannerOptions build() {
            // autoZoom and executor stay false and null unless assigned, and format defaults to 0
            // when addFormat is never called.
            return new BarcodeScannerOptions(this.format, this.autoZoom, this.executor, null, null);
        }

        // Combines the given formats into a single bit mask.
        public ScannerOptionsBuilder addFormat(int i, int... iArr) {
            // Each call replaces any earlier mask rather than adding to it; for example,
            // addFormat(1, 2, 4) yields 1|2|4 = 7, and a null varargs array leaves just the first
            // value.
            this.format = i;
            if (iArr != null) {
                for (int i2 = 0; i2 < iArr.length; i2++) {
                    this.format = iArr[i2] | this.format;
                }
            }
            return this;
        }
    }

    /**
     * The two listener arguments are ignored, so the zoom suggestion getter always returns null.
     */
    BarcodeScannerOptions(int i, boolean autoZoom, Executor executor, GetProfileListener barcodeScannerOptions, GpaSettingListener gpaSettingListener) {
        this.format = i;
        this.autoZoom = autoZoom;
        this.executor = executor;
    }

    public final int getFormat() {
        return this.format;
    }

    public final GetProfileListener getZoomSuggestionOptions() {
        return null;
    }

    public final Executor getExecutor() {
        return this.executor;
    }

    public final boolean isAutoZoom() {
        return this.autoZoom;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BarcodeScannerOptions)) {
            return false;
        }
        BarcodeScannerOptions options = (BarcodeScannerOptions) obj;
        // Equality and hashCode use the same three fields, and the executor is compared with
        // equals rather than by identity.
        return this.format == options.format && this.autoZoom == options.autoZoom && Objects.equal(this.executor, options.executor) && Objects.equal(null, null);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(Integer.valueOf(this.format), Boolean.valueOf(this.autoZoom), this.executor, null);
    }
}
