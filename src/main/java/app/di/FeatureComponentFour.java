package app.di;

/**
 * Declares no members; all of them come from K4.b_2 and its Builder.
 */
public interface FeatureComponentFour extends K4.b_2 {
    interface Builder extends K4.b_2.a_2 {}
}
