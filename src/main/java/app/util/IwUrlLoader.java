/*
 * Fetches the common JSON from the API gateway on an IO thread and reports the result on the
 * Android main thread through Callback2, either as an encrypted IW payload via onUrl or as a
 * fallback signal via onFallback. When the caller passes a non-null iwUrl, every outcome,
 * including a network error, ends in onUrl, because notifyResult then builds a payload from that
 * URL instead of falling back. toJson hands the final IWJsonItem to IwUrlManager for encryption.
 */
package app.util;

import android.content.Context;

import java.text.ParseException;

import app.login.IwUrlManager;
import jp.zenrador.myponta.data.entity.apientity.CommonJsonResponse;
import jp.zenrador.myponta.data.entity.settingjson.IWJsonItem;
import jp.zenrador.myponta.network.apigateway.CommonJsonApi;

public abstract class IwUrlLoader {
    public interface Callback2 {
        void onUrl(String json);

        void onFallback(boolean shouldUseFallback, boolean isError);
    }

    public static String toJson(Context context, IWJsonItem iwJsonItem) {
        return new IwUrlManager().encryptIwUrl(context, iwJsonItem);
    }

    public static io.reactivex.disposables.Disposable fetchIwUrl(Context context, CommonJsonApi commonJsonApi, Callback2 callback) {
        return fetchIwUrlWithCallback(null,context,commonJsonApi,callback);
    }

    public static io.reactivex.disposables.Disposable fetchIwUrlWithCallback(String iwUrl,Context context, CommonJsonApi commonJsonApi, Callback2 callback) {
        return commonJsonApi.getGetCommonJson()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((CommonJsonResponse response) -> {
                    // A blank date means the response is unusable, so it asks for fallback without
                    // flagging an error.
                    if (AppUtils.isBlank(response.date)) {
                        notifyResult(iwUrl,context,callback, true, false);
                        return;
                    }

                    IWJsonItem iwJsonItem = response.getIwJsonItem();
                    if (iwUrl == null) {
                        // With no caller URL, a missing item reports fallback=true, but an item
                        // whose iwUrl is blank reports fallback=false.
                        if (iwJsonItem == null || AppUtils.isBlank(iwJsonItem.iwUrl)) {
                            notifyResult(iwUrl,context,callback, iwJsonItem == null, false);
                            return;
                        }
                    } else {
                        if (iwJsonItem == null) {
                            iwJsonItem = new IWJsonItem();
                        }
                        // A non-null but blank caller URL keeps the server's iwUrl, though it
                        // still takes this branch and so creates an empty item when the server
                        // sent none.
                        if (!AppUtils.isBlank(iwUrl)) {
                            iwJsonItem.iwUrl = iwUrl;
                        }
                    }
                    // The timestamp is the HTTP response Date header as Unix time; if that date
                    // cannot be parsed the payload is still sent, with an empty timestamp.
                    try {
                        iwJsonItem.timeStamp = String.valueOf(response.getHttpResponseDateUnixTime());
                    } catch (ParseException e) {
                        iwJsonItem.timeStamp = "";
                    }
                    callback.onUrl(toJson(context, iwJsonItem));
                }, throwable -> notifyResult(iwUrl,context,callback, true, true));
    }

    /**
     * fallback and isError only reach the callback when iwUrl is null; otherwise they are ignored
     * and a payload holding just iwUrl, with no timestamp, is sent.
     */
    static void notifyResult(String iwUrl, Context context, Callback2 callback, boolean fallback, boolean isError) {
        if (iwUrl == null) {
            callback.onFallback(fallback, isError);
        } else {
            IWJsonItem iwJsonItem = new IWJsonItem();
            iwJsonItem.iwUrl = iwUrl;
            callback.onUrl(toJson(context, iwJsonItem));
        }
    }
}
