package jp.lorlevik.mediation.applovin.obfuscated;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.LorlevikMediationAdapter;
import com.applovin.sdk.AppLovinSdkConfiguration;

/*
 * Consent checking utility
 */
public class ConsentChecker {

    /**
     * Returns with MaxAdapterError.NO_FILL when
     * the consent dialog state applies and the user has opted out of sale or has not given consent
     *
     * @param parentBridge               Parent bridge
     * @param parameters                 Response parameters
     * @return Null when user is not applied
     */
    @Nullable
    public MaxAdapterError checkConsent(
            @NonNull LorlevikMediationAdapter.ParentBridge parentBridge,
            @NonNull MaxAdapterResponseParameters parameters
    ) {
        AppLovinSdkConfiguration.ConsentDialogState consentDialogState = parentBridge.getWrappingSdk().getConfiguration().getConsentDialogState();

        // Both helpers compare with Boolean.TRUE, so an unknown (null) consent counts as no
        // consent, while an unknown do-not-sell flag does not count as opted out.
        boolean isOptedOut = isOptedOutOfSale(parameters) || !hasConsent(parameters);

        // NO_FILL is returned only when the dialog state is APPLIES. In any other state, including
        // unknown, the result is null even for an opted-out user.
        if (consentDialogState == AppLovinSdkConfiguration.ConsentDialogState.APPLIES && isOptedOut) {
            parentBridge.log("LorlevikSDK dose not deliver ads to this user to comply with GDPR, CCPA, COPPA");
            return MaxAdapterError.NO_FILL;
        }

        return null;
    }

    public static boolean hasConsent(@NonNull MaxAdapterResponseParameters parameters) {
        // A null value means no consent.
        return parameters.hasUserConsent() == Boolean.TRUE;
    }

    public static boolean isOptedOutOfSale(@NonNull MaxAdapterResponseParameters parameters) {
        // A null value means not opted out.
        return parameters.isDoNotSell() == Boolean.TRUE;
    }
}
