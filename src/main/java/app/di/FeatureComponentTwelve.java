package app.di;

/**
 * Inherits everything from K4.b_2; declares no members of its own.
 */
public interface FeatureComponentTwelve extends K4.b_2 {
    interface Builder extends K4.b_2.a_2 {}
}
