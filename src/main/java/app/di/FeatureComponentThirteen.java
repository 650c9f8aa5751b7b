package app.di;

/**
 * No members of its own beyond the K4.b_2 Builder.
 */
public interface FeatureComponentThirteen extends K4.b_2 {
    interface Builder extends K4.b_2.a_2 {}
}
