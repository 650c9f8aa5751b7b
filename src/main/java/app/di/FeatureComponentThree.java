package app.di;

/**
 * Declares nothing of its own beyond the K4.b_2 Builder.
 */
public interface FeatureComponentThree extends K4.b_2 {
    interface Builder extends K4.b_2.a_2 {}
}
