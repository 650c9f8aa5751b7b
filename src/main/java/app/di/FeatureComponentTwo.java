package app.di;

/**
 * Adds no members; everything, including Builder, comes from K4.b_2.
 */
public interface FeatureComponentTwo extends K4.b_2 {
    interface Builder extends K4.b_2.a_2 {}
}
