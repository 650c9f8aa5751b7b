package app.di;

/**
 * Adds no members; everything comes from the K4.b_2 types it extends.
 */
public interface IntegrationSubcomponent extends K4.b_2 {

    interface IntegrationSubcomponentFactory extends K4.b_2.a_2 {
    }

}
