/*
 * Rejects null options, then asks the BarcodeScannerFactory registered in ComponentContainer to
 * create the scanner client.
 */
package app.barcode;

import com.google.android.gms.common.internal.Preconditions;

import app.scanning.BarcodeScannerFactory;
import app.tasks.ComponentContainer;

public abstract class BarcodeScanning {
    public static BarcodeScanner getClient(BarcodeScannerOptions barcodeScannerOptions) {
        Preconditions.checkNotNull(barcodeScannerOptions, "You must provide a valid BarcodeScannerOptions.");
        return ((BarcodeScannerFactory) ComponentContainer.getInstance().get(BarcodeScannerFactory.class)).create(barcodeScannerOptions);
    }
}
