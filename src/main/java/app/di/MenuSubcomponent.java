package app.di;

/**
 * Declares no members of its own; everything comes from K4.b_2.
 */
public interface MenuSubcomponent extends K4.b_2 {
    interface MenuSubcomponentFactory extends K4.b_2.a_2 {
    }
}
