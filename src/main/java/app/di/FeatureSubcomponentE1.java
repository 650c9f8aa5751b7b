package app.di;

/**
 * Declares no members of its own; the nested Builder declares none either.
 */
public interface FeatureSubcomponentE1 extends K4.b_2 {
    interface Builder extends K4.b_2.a_2 {}
}
