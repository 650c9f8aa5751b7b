/*
 * Chooses the Gson used for a given Retrofit service interface. forType compares the type with
 * equals against a fixed set of interfaces and builds a new instance with that group's custom
 * deserializers or options. Any other type gets a plain Gson.
 */
package jp.zenrador.myponta.network.apigateway;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.List;

import jp.zenrador.myponta.data.entity.apientity.AdSpotIdsResponse;
import jp.zenrador.myponta.data.entity.apientity.BooleanDeserializer;
import jp.zenrador.myponta.data.entity.apientity.IntegerDeserializer;
import jp.zenrador.myponta.data.entity.apientity.PontaResearchSurveyResponse;
import jp.zenrador.myponta.data.entity.apientity.ServiceAllListItem;
import jp.zenrador.myponta.data.entity.apientity.ServiceListItem;
import jp.zenrador.myponta.data.entity.settingjson.AupayPontaup;
import jp.zenrador.myponta.data.entity.settingjson.InAppReview;
import jp.zenrador.myponta.data.entity.settingjson.UrlListSetting;

public abstract class GsonProvider {
    /**
     * Every call builds a new Gson and nothing is cached. Matching is by exact class, so a
     * subclass or parameterized Type falls through to plain Gson, as do interfaces not listed here
     * such as PurchaseApi and RankInquiryApi.
     */
    public static Gson forType(Type apiInterface) {
        // The first matching branch wins; the groups share no interface, so order does not matter
        // for the listed types.
        if (CommonJsonApi.class.equals(apiInterface)) {
            return createCommonGson();
        }
        if (AdSpotIdsApi.class.equals(apiInterface)) {
            return createAdSpotGson();
        }
        if (PontaResearchApi.class.equals(apiInterface) || PontaResearchJsonApi.class.equals(apiInterface)) {
            return createResearchGson();
        }
        if (ShopServiceApi.class.equals(apiInterface)) {
            return createShopGson();
        }
        if (UserStateRegisterApi.class.equals(apiInterface) ||
                PublishUUIDApi.class.equals(apiInterface) ||
                OlbIssuePidApi.class.equals(apiInterface) ||
                OlbTogoApi.class.equals(apiInterface)) {
            return createDefaultGson();
        }
        // Plain Gson: no custom adapters, and null fields are left out of output.
        return new Gson();
    }

    private static Gson createShopGson() {
        GsonBuilder gson = new GsonBuilder();
        gson.registerTypeAdapter(ServiceListItem.Label.class, new ServiceListItem.LabelDeserializer());
        gson.registerTypeAdapter(ServiceAllListItem.ServiceCategory.class, new ServiceAllListItem.ServiceCategoryDeserializer());
        return gson.create();
    }

    private static Gson createResearchGson() {
        GsonBuilder gson = new GsonBuilder();
        gson.registerTypeAdapter(PontaResearchSurveyResponse.ResearchMemberStatus.class, new PontaResearchSurveyResponse.ResearchMemberStatusDeserializer());
        // Registered for boxed Boolean only, so fields declared as primitive boolean keep Gson's
        // built-in reading.
        gson.registerTypeAdapter(Boolean.class, new BooleanDeserializer());
        return gson.create();
    }

    private static Gson createCommonGson() {
        GsonBuilder gson = new GsonBuilder();
        gson.registerTypeAdapter(UrlListSetting.class, new UrlListSetting.UrlListSettingDeserializer());
        gson.registerTypeAdapter(Boolean.class, new BooleanDeserializer());
        gson.registerTypeAdapter(AupayPontaup.class, new AupayPontaup.AupayPontaupDeserializer());
        gson.registerTypeAdapter(InAppReview.class, new InAppReview.InAppReviewDeserializer());
        return gson.create();
    }

    private static Gson createAdSpotGson() {
        GsonBuilder gson = new GsonBuilder();
        // serializeNulls changes output only: null fields are written as null instead of being
        // omitted.
        gson.serializeNulls();
        gson.registerTypeAdapter(Integer.class, new IntegerDeserializer());
        gson.registerTypeAdapter(List.class, new AdSpotIdsResponse.AdSpotIdListDeserializer());
        return gson.create();
    }

    private static Gson createDefaultGson() {
        GsonBuilder gson = new GsonBuilder();
        // Same null handling as the ad-spot Gson, but with no custom deserializers.
        gson.serializeNulls();
        return gson.create();
    }
}
