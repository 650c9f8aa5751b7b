/*
 * Adds no state or behaviour of its own, and newInstance passes no arguments.
 */
package jp.zenrador.myponta.presentation.fragment;

/**
 * The 「ためる」 (collect points) tab of the card-number (OLA) member host, OlaActivity. It shows the
 * same content as the member tab; analytics and the registration prompts tell the two apart by
 * class (Screen.OLA_STORE_PONTA_POINT, RegistrationPresenter). Injected by
 * StorePontaPointFragment_MembersInjector.
 */
public class OlaStorePontaPointFragment extends StorePontaPointFragment {

    public static OlaStorePontaPointFragment newInstance() {
        return new OlaStorePontaPointFragment();
    }
}
