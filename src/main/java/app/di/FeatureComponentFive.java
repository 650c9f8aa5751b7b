package app.di;

/**
 * Everything, including the Builder contract, is inherited from K4.b_2.
 */
public interface FeatureComponentFive extends K4.b_2 {
    interface Builder extends K4.b_2.a_2 {}
}
