package app.di;

/**
 * No members of its own; Builder extends K4.b_2.a_2 unchanged.
 */
public interface FeatureComponentSix extends K4.b_2 {
    interface Builder extends K4.b_2.a_2 {}
}
