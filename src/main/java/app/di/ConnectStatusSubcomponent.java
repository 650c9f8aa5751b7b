package app.di;

/**
 * Declares no members of its own; everything comes from K4.b_2.
 */
public interface ConnectStatusSubcomponent extends K4.b_2 {
    interface ConnectStatusSubcomponentFactory extends K4.b_2.a_2 {
    }
}
