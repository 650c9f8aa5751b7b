/*
 * Two-argument boolean test on untyped Object values, with no generics.
 */
package app.functional;

public interface BiPredicate {
    boolean test(Object t, Object u);
}
