package app.di;

/**
 * No members of its own; Builder extends K4.b_2.a_2 as is.
 */
public interface FeatureComponentEleven extends K4.b_2 {
    interface Builder extends K4.b_2.a_2 {}
}
