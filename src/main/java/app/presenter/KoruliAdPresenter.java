/*
 * loadAd picks the position list for a key. HOME goes to showHomeAd, which gathers every image
 * into one map; other screens go to showScreenAd, which reports the positions first and then each
 * image as it arrives. Image requests use the hashed PID from UserRepository and are held in
 * disposables, so dispose cancels them. Callbacks check view again because clearContract may run
 * while a request is in flight, and results come back on the main thread.
 */
package app.presenter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.api.ApiService;
import app.api.CacheExpiry;
import app.callback.AdView;
import app.listener.AccessListener;
import app.util.AppUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import jp.zenrador.myponta.data.entity.apientity.KoruliAdApiResponse;
import jp.zenrador.myponta.data.entity.apientity.KoruliAdImage;
import jp.zenrador.myponta.data.entity.settingjson.KoruliAdItem;
import jp.zenrador.myponta.data.entity.settingjson.KoruliAdSetting;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.KoruliAdApi;

/**
 * Koruli ads of one screen: the ad positions come from the cached operation settings or, when
 * those are stale, from the common JSON; then each position's image is fetched from the ad server
 * and handed to the AdView.
 */
public class KoruliAdPresenter {

    /**
     * Each image request fails after this many seconds. In showHomeAd the position then drops out;
     * in showScreenAd onErrorGetAdInfo is reported.
     */
    static final int AD_TIMEOUT_SECONDS = 20;

    final Context context;
    final KoruliAdApi koruliAdApi;
    AdView view;
    /**
     * Defaults to BasePresenter.NO_ACCESS, and clearAccessListener puts it back, so it is never
     * null here.
     */
    AccessListener accessListener = BasePresenter.NO_ACCESS;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public KoruliAdPresenter(Context context, KoruliAdApi koruliAdApi) {
        this.context = context;
        this.koruliAdApi = koruliAdApi;
    }

    /** The member barcode dialog builds its presenter itself, with its view and access listener. */
    public KoruliAdPresenter(Context context, AdView view, AccessListener accessListener) {
        // Uses the Koruli API of the shared ApiService.
        this(context, ApiService.getInstance().createKoruliAdApi());
        this.view = view;
        this.accessListener = accessListener;
    }

    public void setContract(AdView view) {
        this.view = view;
    }

    public void clearContract() {
        this.view = null;
    }

    public void setAccessListener(AccessListener accessListener) {
        this.accessListener = accessListener;
    }

    public void clearAccessListener() {
        this.accessListener = BasePresenter.NO_ACCESS;
    }

    /** Stops the image requests still running. */
    public void dispose() {
        disposables.clear();
    }

    public void loadAd(KoruliAdSetting.KoruliAdKey key) {
        if (view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        KoruliAdSetting cached = OpeSettingRepository.getInstance(context).getKoruliAdContents();
        // Cached settings are used only while the ope setting memory cache is fresh. Otherwise the
        // common JSON is requested, and KoruliAdSettingCallback gets the key together with the
        // view and listener held now.
        if (cached != null && !CacheExpiry.isMemoryCacheExpired(CacheExpiry.CacheType.OPE_SETTING_FILE)) {
            if (key == KoruliAdSetting.KoruliAdKey.HOME) {
                showHomeAd(cached.getScreenAdContents(key));
            } else {
                showScreenAd(cached.getScreenAdContents(key));
            }
            return;
        }
        ApiService apiService = ApiService.getInstance();
        apiService.requestInBackground(ApiService.ApiMethod.COMMON_JSON, null,
                new KoruliAdSettingCallback(this, apiService, view, accessListener, false, false, key));
    }

    /**
     * The home screen takes the images of all its positions at once, keyed by position
     * (onFinishGetKoruliAd); a position whose image fails or is empty is left out.
     */
    void showHomeAd(List<KoruliAdItem> contents) {
        if (view == null) {
            return;
        }
        String hashedPid = AppUtils.hashedPid(UserRepository.getInstance(context));
        List<Single<Map<String, KoruliAdImage>>> images = new ArrayList<>();
        // Without a hashed PID nothing is fetched: merging no requests completes at once, and the
        // view gets an empty map.
        for (KoruliAdItem item : hashedPid == null ? new ArrayList<KoruliAdItem>() : contents) {
            images.add(koruliAdApi.fetch(item.frameId, "1", hashedPid)
                    .firstOrError()
                    .timeout(AD_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .map(response -> AppUtils.isListEmpty(response.getData()) ? Collections.<String, KoruliAdImage>emptyMap()
                            : Collections.singletonMap(item.position, response.getData().get(0)))
                    .onErrorReturnItem(Collections.emptyMap()));
        }
        disposables.add(Single.merge(images)
                .collect(HashMap<String, KoruliAdImage>::new, Map::putAll)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(map -> {
                    if (view != null) {
                        view.onFinishGetKoruliAd(map);
                    }
                }, error -> {
                    if (view != null) {
                        view.onErrorGetOpeSetting();
                    }
                }));
    }

    void showScreenAd(List<KoruliAdItem> contents) {
        if (view == null) {
            return;
        }
        String hashedPid = AppUtils.hashedPid(UserRepository.getInstance(context));
        // An empty position list or a missing hashed PID reports no positions and fetches nothing.
        if (AppUtils.isListEmpty(contents) || hashedPid == null) {
            view.onFinishGetAdPosition(new ArrayList<>());
            return;
        }
        // Positions are announced before any image, so each later onFinishGetAdInfo or
        // onErrorGetAdInfo refers to a position the view already has.
        view.onFinishGetAdPosition(contents);
        for (KoruliAdItem item : contents) {
            disposables.add(koruliAdApi.fetch(item.frameId, "1", hashedPid)
                    .firstOrError()
                    .timeout(AD_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .map(KoruliAdApiResponse::getData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> {
                        if (view == null) {
                            return;
                        }
                        if (data != null && !data.isEmpty()) {
                            view.onFinishGetAdInfo(item.position, data.get(0));
                        } else {
                            view.onErrorGetAdInfo(item.position);
                        }
                    }, error -> {
                        if (view != null) {
                            view.onErrorGetAdInfo(item.position);
                        }
                    }));
        }
    }
}
