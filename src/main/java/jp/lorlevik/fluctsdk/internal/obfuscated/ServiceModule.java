/*
 * Holds the parts of one parsed VAST ad response: error and impression URL lists, ad systems,
 * creative ids, creatives, extensions, version and an error code. It turns them into VastAd
 * objects. merge folds another instance into this one in place and returns this, so several
 * responses can be combined by chaining calls before toVastAd is called.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import jp.lorlevik.fluctsdk.shared.vast.ErrorContainer;
import jp.lorlevik.fluctsdk.shared.vast.Utils;
import jp.lorlevik.fluctsdk.shared.vast.VastAd;
import jp.lorlevik.fluctsdk.shared.vast.models.VastCreative;

import org.w3c.dom.NodeList;

public class ServiceModule {
    public ViewableTrackingUrls viewableImpression;
    public List<String> noAdErrors;
    public List<String> errors;
    public List<String> impressions;
    public final List<String> adSystems;
    public final List<String> creativeIds;
    public final List<VastCreative> creatives;
    public String adId;
    public NodeList extensions;
    /**
     * Starts as VAST_ERROR_NO_ERROR, set by the constructor.
     */
    @NonNull public ErrorContainer.Code errorCode;
    public float version;

    public ServiceModule() {
       errorCode = ErrorContainer.Code.VAST_ERROR_NO_ERROR;
       adSystems = new ArrayList<>();
       creativeIds = new ArrayList<>();
       noAdErrors = new ArrayList<>();
       errors = new ArrayList<>();
       impressions = new ArrayList<>();
       creatives = new ArrayList<>();
   }

    /**
     * noAdErrors, errors and impressions are replaced with whatever list Utils.mergeLists returns.
     * adSystems, creativeIds and creatives are final and are appended in place, so duplicates are
     * kept. viewableImpression is taken from the other instance when this one has none, merged
     * when both have one, and left unchanged when only this one has one.
     */
    public ServiceModule merge(ServiceModule from) {

        final Utils utils = new Utils();
        noAdErrors = utils.mergeLists(noAdErrors, from.noAdErrors);
        errors = utils.mergeLists(errors, from.errors);
        impressions = utils.mergeLists(impressions, from.impressions);
        adSystems.addAll(from.adSystems);
        creativeIds.addAll(from.creativeIds);

        if (viewableImpression == null) {
           viewableImpression = from.viewableImpression;
        } else if (from.viewableImpression != null) {
           viewableImpression = viewableImpression.mergeWith(from.viewableImpression);
        }

        if (from.creatives != null) {
           this.creatives.addAll(from.creatives);
        }

        return this;
    }

    /**
     * noAdErrors, errors and impressions are assigned by reference, not copied, so the VastAd
     * shares those lists and later addError or addImpression calls show up in it. The no-argument
     * overload leaves out impressions, viewableImpression, creative and extensions.
     */
    public VastAd toVastAd(final VastCreative creative) {
        final VastAd vastAd = new VastAd();
        vastAd.lastVersion = version;
        vastAd.errorCode = errorCode;
        vastAd.noAdErrors = noAdErrors;
        vastAd.errors = errors;
        vastAd.impressions = impressions;
        vastAd.viewableImpression = viewableImpression;
        vastAd.creative = creative;
        vastAd.extensions = extensions;
        vastAd.setAdSystems(adSystems);
        vastAd.setCreativeIds(creativeIds);
        return vastAd;
    }

    public VastAd toVastAd() {
        final VastAd vastAd = new VastAd();
        vastAd.lastVersion = version;
        vastAd.errorCode = errorCode;
        vastAd.noAdErrors = noAdErrors;
        vastAd.errors = errors;
        vastAd.setAdSystems(adSystems);
        vastAd.setCreativeIds(creativeIds);
        return vastAd;
    }

    /**
     * A string rejected by StringValidator.isValid is dropped without logging; addImpression
     * behaves the same way.
     */
    public void addError(final String err) {
        if (StringValidator.isValid(err)) {
            errors.add(err);
        }
    }

    public void addImpression(final String impression) {
        if (StringValidator.isValid(impression)) {
            impressions.add(impression);
        }
    }
}
