package app.di;

/**
 * Declares nothing itself; all members and the Builder contract come from K4.b_2.
 */
public interface FeatureComponentOne extends K4.b_2 {
    interface Builder extends K4.b_2.a_2 {}
}
