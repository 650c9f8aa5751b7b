/*
 * One-argument boolean test on an untyped Object, with no generics.
 */
package app.functional;

public interface Predicate {
    boolean test(Object obj);
}
