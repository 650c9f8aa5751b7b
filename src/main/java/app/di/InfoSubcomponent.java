package app.di;

/**
 * Declares no members of its own; everything comes from K4.b_2.
 */
public interface InfoSubcomponent extends K4.b_2 {

    interface InfoSubcomponentFactory extends K4.b_2.a_2 {
    }

}
