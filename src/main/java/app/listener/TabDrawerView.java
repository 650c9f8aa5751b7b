/*
 * A setter and getter over one boolean that the implementing host keeps.
 */
package app.listener;

/**
 * The tab host's barcode flag, which the home screens read and clear: whether the member barcode
 * is to be shown once the screen has loaded.
 */
public interface TabDrawerView {

    void setShouldShowBarcode(boolean shouldShowBarcode);

    boolean shouldShowBarcode();
}
