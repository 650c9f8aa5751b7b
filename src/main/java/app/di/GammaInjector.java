package app.di;

/**
 * Declares no members; its Builder adds nothing beyond K4.b_2.a_2.
 */
public interface GammaInjector extends K4.b_2 {
    interface Builder extends K4.b_2.a_2 {
    }
}
