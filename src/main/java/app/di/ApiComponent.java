package app.di;

public interface ApiComponent extends K4.b_2 {

    /**
     * Adds no members of its own, and its Builder likewise only extends its parent.
     */
    interface Builder extends K4.b_2.a_2 {

    }
}
