/*
 * Holds at most one cached bid per group and unit pair, and gives a bid back only when the price
 * of its first creative meets a requested price point. cacheBid stores a CachedBid under a key
 * built from groupId and unitId. getAndRemove looks that entry up and compares the creative's
 * "price" param with the number PricePointParser reads from the price point, removing the entry
 * only when they match. Each lookup that finds creatives records log events through the recorder,
 * with the advertising info last passed to setAdInfo2. getInstance keeps one shared instance,
 * built from the arguments of its first call.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import jp.lorlevik.fluctsdk.LorlevikInternalLog;
import jp.lorlevik.fluctsdk.shared.AdvertisingInfo;
import jp.lorlevik.fluctsdk.shared.MediaId;
import jp.lorlevik.fluctsdk.shared.fullscreenads.FullscreenVideoSettings;
import jp.lorlevik.fluctsdk.shared.logevent.FullscreenVideoLogEventBuilder;
import jp.lorlevik.fluctsdk.shared.logevent.FullscreenVideoLogEventBuilder.EndpointType;
import jp.lorlevik.fluctsdk.shared.logevent.FullscreenVideoLogEventBuilder.Event;
import jp.lorlevik.fluctsdk.shared.logevent.LatencyManager;
import jp.lorlevik.fluctsdk.shared.logevent.LogEvent;
import jp.lorlevik.fluctsdk.shared.logevent.LogEventBuilder;
import jp.lorlevik.fluctsdk.shared.logevent.LogEventDataProvider;
import jp.lorlevik.fluctsdk.shared.logevent.LogEventRecorder;

/**
 * bid liftに必要なデータをgroupIdとunitIdをキーにキャッシュする
 */
@MainThread
public class BidLiftCache2 {
    private static final String TAG = "l0";

    @Nullable
    private static BidLiftCache2 instance;

    @NonNull
    private final Map<String, CachedBid> cache = new HashMap<>();

    @NonNull
    private final LogEventRecorder recorder;

    @NonNull
    private final LogEventDataProvider dataProvider;

    @Nullable
    private AdvertisingInfo adInfo2;

    @NonNull
    private final FullscreenVideoSettings settings;

    @NonNull
    private final static EndpointType endpointType = EndpointType.REWARDED;

    @NonNull
    public static BidLiftCache2 getInstance(
        @NonNull LogEventRecorder recorder,
        @NonNull LogEventDataProvider dataProvider,
        @NonNull FullscreenVideoSettings settings
    ) {
        // Once the instance exists, the arguments of later calls are ignored, so the first
        // caller's recorder, data provider and settings stay in use.
        if (null == instance) {
            instance = new BidLiftCache2(
                recorder, dataProvider, settings
            );
        }
        return instance;
    }

    @VisibleForTesting
    BidLiftCache2(
        @NonNull LogEventRecorder recorder,
        @NonNull LogEventDataProvider dataProvider,
        @NonNull FullscreenVideoSettings settings
    ) {
        this.recorder = recorder;
        this.dataProvider = dataProvider;
        this.settings = settings;
    }

    @NonNull
    private static String extractPrice(@Nullable List<AdMediationParams> creatives) {
        // Only the first creative's price is reported, and a null or empty list gives the "No
        // Price" label; the result is used only in the debug log line of cacheBid.
        if(creatives == null || creatives.size() == 0) {
            return "No Price";
        }
        AdMediationParams creative = creatives.get(0);
        if(creative.getParams().get("price") == null) {
            return "No Price";
        }
        return Objects.requireNonNull(creative.getParams().get("price"));
    }

    public void cacheBid(
        @NonNull String groupId,
        @NonNull String unitId,
        @NonNull CachedBid data
    ) {
        final String key = buildKey(groupId, unitId);
        // put replaces any earlier bid under the same key, so a new bid for a group and unit
        // overwrites the old one.
        cache.put(key, data);
        LorlevikInternalLog.d(TAG, "BidLiftCache set g: %s, s: %s, p: %s", groupId, unitId, extractPrice(data.creatives));
    }

    public void setAdInfo2(@Nullable AdvertisingInfo adInfo) {
        this.adInfo2 = adInfo;
    }

    @Nullable
    public CachedBid getAndRemove(
        @NonNull String groupId,
        @NonNull String unitId,
        @NonNull String pricePoint
    ) {
        final String key = buildKey(groupId, unitId);
        final CachedBid data = cache.get(key);
        // A missing entry, or one with no creatives, returns null without recording any event.
        if(data == null || data.creatives.size() < 1) {
            LorlevikInternalLog.d(TAG, "BidLiftCache getAndRemove not match line item g: %s, s: %s, pp: %s", groupId, unitId, pricePoint);
            return null;
        }

        // LineItemのコンテンツを受信した
        logEvent(Event.REQUEST_LINE_ITEM, groupId, unitId, data, null, pricePoint);
        final AdMediationParams creative = data.creatives.get(0);

        // PricePointと照合する
        final Double pp = PricePointParser.parsePricePoint(pricePoint);
        // For example, "pp_1.5" parses to 1.5, while a string without exactly two
        // underscore-separated parts gives null and is logged as INVALID_PRICE_POINT. On this and
        // every other mismatch below the entry stays cached, so a later call can still match it.
        if(pp == null) {
            LorlevikInternalLog.d(TAG, "BidLiftCache getAndRemove not match line item g: %s, s: %s, pp: %s", groupId, unitId, pricePoint);
            logEvent(Event.REQUEST_NOT_MATCH_LINE_ITEM, groupId, unitId, data, PriceError.INVALID_PRICE_POINT, pricePoint);
            return null;
        }
        String priceString = creative.getParams().get("price");
        if(priceString == null) {
            LorlevikInternalLog.d(TAG, "BidLiftCache getAndRemove not match line item g: %s, s: %s, pp: %s", groupId, unitId, pricePoint);
            logEvent(Event.REQUEST_NOT_MATCH_LINE_ITEM, groupId, unitId, data, PriceError.NOT_FOUNT_PRICE, pricePoint);
            return null;
        }
        final Double price;
        try {
            // A price that is not a number is logged with the same NOT_FOUNT_PRICE code as a
            // missing price.
            price = Double.valueOf(priceString);
        } catch (NumberFormatException e) {
            LorlevikInternalLog.d(TAG, "BidLiftCache getAndRemove not match line item g: %s, s: %s, pp: %s", groupId, unitId, pricePoint);
            logEvent(Event.REQUEST_NOT_MATCH_LINE_ITEM, groupId, unitId, data, PriceError.NOT_FOUNT_PRICE, pricePoint);
            return null;
        }
        // Equal values match. A price of 1.5 against a price point of 1.5 passes, while 1.2
        // against 1.5 is logged as BELOW_PRICE_POINT.
        if(price < pp) {
            LorlevikInternalLog.d(TAG, "BidLiftCache getAndRemove not match line item g: %s, s: %s, pp: %s", groupId, unitId, pricePoint);
            logEvent(Event.REQUEST_NOT_MATCH_LINE_ITEM, groupId, unitId, data, PriceError.BELOW_PRICE_POINT, pricePoint);
            return null;
        }
        // The entry is removed only on a match, so a matched bid is handed out once.
        cache.remove(key);
        logEvent(Event.REQUEST_MATCH_LINE_ITEM, groupId, unitId, data, null, pricePoint);
        return data;
    }

    private String buildKey(@NonNull String groupId, @NonNull String unitId) {
        // For group "g1" and unit "u1" the key is "g1_u1".
        return groupId + "_" + unitId;
    }

    @VisibleForTesting
    void logEvent(
            @NonNull final Event event,
            @NonNull final String groupId,
            @NonNull final String unitId,
            @Nullable final CachedBid cachedBid,
            @Nullable final PriceError priceError,
            @NonNull final String pricePoint
    ) {
        // Every event describes the first creative, so with no creative there is nothing to log.
        if(cachedBid == null || cachedBid.creatives.size() == 0) {
            // なにもしない
            return;
        }
        // The compared price point is sent as extra info, so match and mismatch events show which
        // value the bid was checked against.
        final FullscreenVideoLogEventBuilder base = (FullscreenVideoLogEventBuilder) new FullscreenVideoLogEventBuilder(endpointType, event)
                .setMediaId(new MediaId(groupId, unitId))
                .setAdInfo(adInfo2)
                .setExtraInfo(pricePoint)
                .setCreative(cachedBid.creatives.get(0))
                .setDataProvider(dataProvider);
        final LogEventBuilder builder = base.setLatencyManager(LatencyManager.getInstance());

        // Only the mismatch calls pass a PriceError; REQUEST_LINE_ITEM and REQUEST_MATCH_LINE_ITEM
        // are logged with null and carry no error code.
        if (null != priceError) {
            builder.setErrorCode(priceError.code);
        }
        final LogEvent logEvent = builder.build();

        // The event is printed only in debug mode, but it is added to the recorder in every case.
        logIfDebug(logEvent);

        recorder.addEvent(logEvent);
    }

    /**
     * Advertising info and creative list from one ad request. The list is kept as passed in, and
     * only its first element is used for the price check and for logging.
     */
    public static class CachedBid {
        @Nullable
        private final AdvertisingInfo adInfo;

        @Nullable
        public AdvertisingInfo getAdInfo() {
            return adInfo;

        }

        @NonNull
        private final List<AdMediationParams> creatives;

        public CachedBid(
            @Nullable AdvertisingInfo adInfo,
            @NonNull List<AdMediationParams> creatives
        ) {
            this.adInfo = adInfo;
            this.creatives = creatives;
        }

        @NonNull
        public List<AdMediationParams> getCreatives() {
            return creatives;
        }
    }

    /**
     * Error codes sent with REQUEST_NOT_MATCH_LINE_ITEM events, telling apart the reasons a bid
     * failed to match.
     */
    private enum PriceError {
        INVALID_PRICE_POINT(-1001),
        NOT_FOUNT_PRICE(-1002),
        BELOW_PRICE_POINT(-1003);

        private final int code;

        PriceError(int code) {
            this.code = code;
        }
    }

    private void logIfDebug(final LogEvent logEvent) {
        if (!settings.isDebugMode()) {
            return;
        }
        logEvent.logMessage();
    }
}
