package app.di;

/**
 * Declares nothing itself; its whole contract is K4.b_2.
 */
public interface On100FixYouPurchaseEntryActivitySubcomponent extends K4.b_2 {

    /**
     * Implicitly public and static.
     */
    interface Builder extends K4.b_2.a_2 {}
}
