package app.di;

/**
 * Declares no members of its own; everything comes from K4.b_2.
 */
public interface HomeSubcomponent extends K4.b_2 {

    interface HomeSubcomponentFactory extends K4.b_2.a_2 {
    }

}
