package app.di;

/**
 * No members beyond those inherited from K4.b_2.
 */
public interface FeatureComponentSeven extends K4.b_2 {
    interface Builder extends K4.b_2.a_2 {}
}
