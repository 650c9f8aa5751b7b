package app.di;

/**
 * Declares nothing itself; all members come from K4.b_2.
 */
public interface FeatureComponentTen extends K4.b_2 {
    interface Builder extends K4.b_2.a_2 {}
}
