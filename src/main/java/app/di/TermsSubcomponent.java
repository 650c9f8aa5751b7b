package app.di;

/**
 * Declares nothing itself; all members come from K4.b_2 and K4.b_2.a_2.
 */
public interface TermsSubcomponent extends K4.b_2 {

    interface TermsSubcomponentFactory extends K4.b_2.a_2 {
    }

}
