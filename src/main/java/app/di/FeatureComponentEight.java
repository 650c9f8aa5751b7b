package app.di;

/**
 * Declares nothing itself; K4.b_2 supplies the component and Builder contracts.
 */
public interface FeatureComponentEight extends K4.b_2 {
    interface Builder extends K4.b_2.a_2 {}
}
