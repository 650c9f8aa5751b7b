package app.di;

/**
 * Adds no members; everything comes from K4.b_2 and K4.b_2.a_2.
 */
public interface FeatureComponentNine extends K4.b_2 {
    interface Builder extends K4.b_2.a_2 {}
}
