/*
 * Turns ad-slot identity, device facts and optional targeting into an ad-server request.
 * Subclasses call buildRequest with a base HttpRequest, which is copied into a builder. Fixed
 * query parameters are appended from the MediaId and the shared AdRequestSettings. Targeting
 * parameters are added through addTargeting only when targeting is non-null. The built request is
 * then wrapped, together with the advertising-ID result, in an AdServerRequestTask.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.shared.MediaId;
import jp.lorlevik.fluctsdk.shared.SupportedMime;
import jp.lorlevik.fluctsdk.shared.adid.AdIdClient;
import jp.lorlevik.fluctsdk.shared.targeting.CustomKvStringifier;

public abstract class AdRequestBuilder {
    /**
     * Shared source of device and app values; several of its getters need the Context passed to
     * buildRequest.
     */
    protected final AdRequestSettings config;

    public AdRequestBuilder(AdRequestSettings config) {
        this.config = config;
    }

    protected AdServerRequestTask buildRequest(
            Context context,
            HttpRequest request,
            MediaId mediaId,
            @Nullable LorlevikAdRequestTargeting targeting,
            @NonNull AdIdClient.Result clientResult
    ) {
        // Every call in this chain is unconditional, so each of these keys is added on every
        // request; only the targeting keys added later are optional.
        HttpRequest.Builder builder = new HttpRequest.Builder(request)
                .addQueryParameter("G", mediaId.getGroupId())
                .addQueryParameter("u", mediaId.getUnitId())
                .addQueryParameter("os", config.getOs())
                .addQueryParameter("sv", config.getSdkVersion())
                .addQueryParameter("osv", config.getOsVersion())
                .addQueryParameter("dm", config.getDeviceModel())
                .addQueryParameter("bundle", config.getBundleId(context))
                .addQueryParameter("ns", config.getNetworkStatus(context))
                .addQueryParameter("loc", config.getLocation())
                .addQueryParameter("make", config.getMake())
                .addQueryParameter("hwv", config.getHardwareVersion())
                .addQueryParameter("apv", config.getAppVersion(context))
                .addQueryParameter("mcc", config.getMobileCountryCode(context))
                .addQueryParameter("mnc", config.getMobileNetworkCode(context))
                .addQueryParameter("lorlevik_uid", config.getLorlevikUid(context))
                .addQueryParameter("mimes", SupportedMime.getDlvParam());

        if (targeting != null) {
            addTargeting(builder, targeting);
        }

        // The advertising-ID result is not turned into a query parameter here; it is handed to
        // AdServerRequestTask as is.
        return new AdServerRequestTask(context, builder.build(), clientResult);
    }


    @VisibleForTesting
    void addTargeting(@NonNull HttpRequest.Builder builder, @NonNull LorlevikAdRequestTargeting lorlevikTargeting) {
        if (lorlevikTargeting.getYOB() != null) {
            builder.addQueryParameter("yob", lorlevikTargeting.getYOB());
        }

        LorlevikAdRequestTargeting.LorlevikGender lorlevikGender = lorlevikTargeting.getGender();
        if (isGenderSpecified(lorlevikGender)) {
            builder.addQueryParameter("gender", lorlevikTargeting.getGender().getVal());
        }

        String ppid = lorlevikTargeting.getPublisherProvidedId();
        if (ppid != null) {
            builder.addQueryParameter("ppid", lorlevikTargeting.getPublisherProvidedId());
        }

        // KV(Custom KVを含む)
        String stringifiedKv = new CustomKvStringifier(lorlevikTargeting).stringify();
        if (stringifiedKv != null) {
            builder.addQueryParameter("kv", stringifiedKv);
        }
    }

    /**
     * Only MALE and FEMALE count as specified; null and any other constant return false, which
     * keeps the gender key out of the request.
     */
    public static boolean isGenderSpecified(@Nullable LorlevikAdRequestTargeting.LorlevikGender gender) {
        return gender == LorlevikAdRequestTargeting.LorlevikGender.MALE
                || gender == LorlevikAdRequestTargeting.LorlevikGender.FEMALE;
    }
}
