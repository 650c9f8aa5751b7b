/*
 * Manages Open Measurement (Omid) setup and builds native ad session contexts from a VAST ad's
 * verification entries. initialize must succeed before createSession can be used. It activates
 * Omid, loads the bundled measurement script from a raw resource into jsContent, and reports the
 * outcome through the callback. createSession splits the ad's verifications: clean ones start the
 * session, while errored ones have their tracking URLs fired at once through the AdEventTracker.
 * All library calls go through OmidFactory, so tests can replace them.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.annotation.VisibleForTesting;

import com.iab.omid.library.fluctjp.Omid;
import com.iab.omid.library.fluctjp.adsession.AdSessionContext;
import com.iab.omid.library.fluctjp.adsession.Partner;
import com.iab.omid.library.fluctjp.adsession.VerificationScriptResource;

import java.util.ArrayList;
import java.util.List;

import jp.lorlevik.fluctsdk.R;
import jp.lorlevik.fluctsdk.shared.network.AdEventTracker;
import jp.lorlevik.fluctsdk.shared.omsdk.LorlevikOpenMeasurement;
import jp.lorlevik.fluctsdk.shared.vast.MacroKeyValue;
import jp.lorlevik.fluctsdk.shared.vast.VastAd;

public class OmidSessionManager {

    @VisibleForTesting
    interface OmidFactory {
        boolean isOmidActive();
        void activateOmid(@NonNull Context context);
        @NonNull
        AlertDialogFragment createScriptLoader(@NonNull Context context,
                                               @RawRes int fileId,
                                               @NonNull AlertDialogFragment.Callback callback);
        @NonNull
        List<AdVerificationData> createVerificationResources(@NonNull VastAd vastAd);
        @NonNull
        AdSessionContext createAdSessionContext(@NonNull Partner partner,
                                                @NonNull String customReferenceData,
                                                @NonNull List<VerificationScriptResource> verificationScriptResources);
    }

    public OmidSessionManager(@NonNull final Context context,
                              @NonNull AdEventTracker tracker,
                              @NonNull LorlevikOpenMeasurement.Callback callback) {
        // Default wiring: the real Omid library, the VAST verification parser, and a fixed partner
        // name and SDK version string.
        this(
                new OmidFactory() {
                    @Override
                    public boolean isOmidActive() {
                        return Omid.isActive();
                    }

                    @Override
                    public void activateOmid(@NonNull Context context) {
                        Omid.activate(context);
                    }

                    @NonNull
                    @Override
                    public AlertDialogFragment createScriptLoader(@NonNull Context context,
                                                                  @RawRes int fileId,
                                                                  @NonNull AlertDialogFragment.Callback callback){
                        // The returned object acts as the script loader: load is called on it, and
                        // it reports through its Callback either a Success carrying jsContent or
                        // an Error carrying a message.
                        return new AlertDialogFragment(context, fileId, callback);
                    }

                    @NonNull
                    @Override
                    public List<AdVerificationData> createVerificationResources(@NonNull VastAd vastAd) {
                        return new VastAdVerificationsParser(vastAd).getVerifications();
                    }

                    @NonNull
                    @Override
                    public AdSessionContext createAdSessionContext(@NonNull Partner partner,
                                                                   @NonNull String customReferenceData,
                                                                   @NonNull List<VerificationScriptResource> verificationScriptResources) {
                        // Creates a native-type session context; the two trailing arguments are
                        // passed as null.
                        return AdSessionContext.createNativeAdSessionContext(
                                partner,
                                customReferenceData,
                                verificationScriptResources,
                                null,
                                null
                        );
                    }
                },
                context,
                tracker,
                Partner.createPartner("Fluctjp", "9.12.3"),
                callback
        );
    }



    /**
     * Reports through callback with null on success or an exception otherwise. Setup is redone
     * whenever Omid is inactive or no script is held, so a call after a failed script load retries
     * both activation and loading; otherwise success is reported at once.
     */
    public void initialize() {
        if (!factory.isOmidActive() || jsContent == null) {
            try {
                factory.activateOmid(context);
            } catch (IllegalArgumentException iae) {
                callback.onInitializeResult(new IllegalArgumentException(iae));
                return;
            }

            // Activation is checked again because script loading needs an active Omid; still being
            // inactive here is reported as an IllegalStateException before any load starts.
            if (!factory.isOmidActive()) {
                callback.onInitializeResult(new IllegalStateException("Activation failed."));
                return;
            }

            AlertDialogFragment loader = factory.createScriptLoader(
                    context,
                    R.raw.fluctsdk_omsdk_v1_1_3_19,
                    new AlertDialogFragment.Callback() {
                        @Override
                        public void onResult(@NonNull AlertDialogFragment.Result result) {
                            if (result instanceof AlertDialogFragment.Result.Error) {
                                callback.onInitializeResult(new IllegalStateException(
                                        ((AlertDialogFragment.Result.Error) result).message
                                ));
                                return;
                            }
                            // jsContent is set only on success, and success is reported only after
                            // that; an Error leaves jsContent null, so the next initialize starts
                            // over.
                            jsContent = ((AlertDialogFragment.Result.Success) result).jsContent;

                            callback.onInitializeResult(null);
                        }
                    });
            loader.load();
            // Returns without reporting, because the outcome is reported later from the loader
            // callback.
            return;
        }

        // 既に初期化済みの場合はそのまま成功を通知する
        callback.onInitializeResult(null);
    }

    @VisibleForTesting
    @Nullable
    String jsContent = null;

    @NonNull private final Context context;

    @NonNull private final AdEventTracker tracker;

    @NonNull private final OmidFactory factory;

    @NonNull private final Partner partner;

    private final LorlevikOpenMeasurement.Callback callback;

    @VisibleForTesting
    OmidSessionManager(@NonNull OmidFactory factory,
                       @NonNull Context context,
                       @NonNull AdEventTracker tracker,
                       @NonNull Partner partner,
                       @NonNull LorlevikOpenMeasurement.Callback callback) {
        this.factory  = factory;
        this.context  = context;
        this.tracker  = tracker;
        this.partner  = partner;
        this.callback = callback;
    }

    @Nullable
    public LorlevikOpenMeasurement.NativeAdSession createSession(@NonNull VastAd vastAd) {
        List<AdVerificationData> verifications =
                factory.createVerificationResources(vastAd);

        int size = verifications.size();
        if (size < 1) {
            return null;
        }

        if (!factory.isOmidActive() || jsContent == null) {
            throw new IllegalStateException("Not initialized.");
        }

        List<VerificationScriptResource> resources = new ArrayList<>();
        List<String> errorExcludedTrackingUrls = new ArrayList<>();
        for (int i = 0; i < size ; i++) {
            AdVerificationData verification = verifications.get(i);

            // エラーが存在する場合はエラーのマクロを置換してトラッキングURLを送信する
            if (verification.hasErrors()) {
                MacroKeyValue macroKeyValue = new MacroKeyValue();
                MacroKeyValue.mergeBasic(macroKeyValue);
                MacroKeyValue.mergeAdVerification(macroKeyValue, verification.getFirstError());

                List<String> urls = verification.getNotExecutedTrackingUrls();
                tracker.sendTrackingEvents(urls, macroKeyValue);

                // セッション開始のResourceに含めずに終了する
                continue;
            }

            // セッション開始のResourceに加える
            resources.add(verification.toVerificationScriptResource());

            // Example: with verification A clean and B errored, only A's script resource and A's
            // URLs reach the session, while B's URLs were sent immediately above.
            errorExcludedTrackingUrls.addAll(verification.getNotExecutedTrackingUrls());
        }

        // The loaded script goes in as customReferenceData; if every verification had errors,
        // resources is empty and a session is still created.
        AdSessionContext context = factory.createAdSessionContext(partner, jsContent, resources);

        return new LorlevikOpenMeasurement.NativeAdSession(context, errorExcludedTrackingUrls);

    }
}
