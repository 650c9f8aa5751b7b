package app.di;

/**
 * Declares no members; its contract is inherited from K4.b_2.
 */
public interface RepositoryComponent2 extends K4.b_2 {
    interface Builder extends K4.b_2.a_2 {}
}
