package app.di;

/**
 * Adds no members of its own, and its Builder likewise only extends its parent.
 */
public interface AppComponent extends K4.b_2 {

    interface Builder extends K4.b_2.a_2 {

    }
}
