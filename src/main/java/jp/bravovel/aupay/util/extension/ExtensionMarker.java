/*
 * An empty abstract class; it adds no state or behaviour.
 */
package jp.bravovel.aupay.util.extension;

public abstract class ExtensionMarker {
}
