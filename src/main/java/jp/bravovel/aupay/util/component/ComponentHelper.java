/*
 * An abstract class with no members, so it has no state or behaviour.
 */
package jp.bravovel.aupay.util.component;

public abstract class ComponentHelper {
}
