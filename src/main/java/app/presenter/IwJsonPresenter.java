/*
 * Fetches the common JSON in the background and turns it into an encrypted IW URL. The URL goes to
 * the contract via onFinishGetIWJson, and failure is reported via onErrorGetIWJson. An override
 * URL passed to loadIwJson replaces the response's URL. With an override, a failed request or a
 * blank date still ends with a URL built from the override. errorLogSent limits sendIWJsonErrorLog
 * to one call per load. setAccessListener and setContract must be called before loadIwJson, which
 * uses both.
 */
package app.presenter;

import io.reactivex.disposables.Disposable;

import app.api.ApiService;
import app.callback.IwJsonView;
import app.listener.AccessListener;
import app.login.IwUrlManager;
import io.reactivex.SingleObserver;
import app.util.AppUtils;
import app.util.ErrorLogger;

import android.content.Context;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import jp.zenrador.myponta.data.entity.apientity.CommonJsonResponse;
import jp.zenrador.myponta.data.entity.settingjson.IWJsonItem;


public class IwJsonPresenter extends ErrorHandlingPresenter {

    public interface IwJsonListener {
        void onResult(String encodedIwUrl);
    }

    private final Context context;
    private IwJsonView contract;
    private AccessListener accessListener;

    /**
     * Reset at the start of each load and set when the first error log is sent, so later failures
     * in the same load send none.
     */
    private boolean errorLogSent;

    public IwJsonPresenter(Context context) {
        this.context = context;
    }

    public void setAccessListener(AccessListener accessListener) {
        this.accessListener = accessListener;
    }

    public void setContract(IwJsonView contract) {
        this.contract = contract;
    }

    public void clearAccessListener() {
        this.accessListener = null;
    }

    public void clearContract() {
        this.contract = null;
    }

    /**
     * Override for the current load. Null means the response's own URL is required, and only a
     * null override lets the error logs be sent.
     */
    String overrideUrl = null;

    public void loadIwJson(String overrideUrl) {
        this.errorLogSent = false;
        accessListener.onStartAccess(true);
        this.overrideUrl = overrideUrl;
        final ApiService.ApiMethod apiMethod = ApiService.ApiMethod.COMMON_JSON;
        ApiService.getInstance().requestInBackground(apiMethod, null, new SingleObserver() {
            public void onCommonJsonResponse(CommonJsonResponse response) {
                String headerDate = response.date;
                // A blank date header ends the load through finishIwJsonWithUrl, since the
                // timestamp is derived from it.
                if (AppUtils.isBlank(headerDate)) {
                    ErrorLogger.logException(new Exception("#IWPresenter#IWCallBack#onResponse : headerDateIsEmpty"));
                    finishIwJsonWithUrl();
                    return;
                }

                IWJsonItem iwJsonItem = response.getIwJsonItem();
                // A missing item is replaced by an empty one so an override can still be used;
                // without an override, the error log is sent with true.
                if (iwJsonItem == null) {
                    iwJsonItem = new IWJsonItem();

                    if (overrideUrl == null && !errorLogSent) {
                        errorLogSent = true;
                        contract.sendIWJsonErrorLog(true);
                    }
                    ErrorLogger.logException(new Exception("#IWPresenter#IWCallBack#onResponse : responseBodyIsNull"));
                }

                // Without an override a blank iwUrl is fatal. The error log is sent with false,
                // then finishIwJsonWithUrl reports onErrorGetIWJson(false).
                if (overrideUrl == null && AppUtils.isBlank(iwJsonItem.iwUrl)) {
                    if (!errorLogSent) {
                        errorLogSent = true;
                        contract.sendIWJsonErrorLog(false);
                    }
                    ErrorLogger.logException(new Exception("#IWPresenter#IWCallBack#onResponse : iwUrlIsNull"));
                    finishIwJsonWithUrl();
                    return;
                }

                if (!AppUtils.isBlank(overrideUrl)) {
                    iwJsonItem.iwUrl = overrideUrl;
                }
                // Parses an HTTP-style date in GMT with US day and month names. For example, "Tue,
                // 01 Jan 2019 00:00:00 GMT" gives 1546300800000 ms, stored as seconds
                // "1546300800". An unparsable date leaves an empty timestamp, but the URL is still
                // built.
                DateFormat format = new SimpleDateFormat("EEE',' dd' 'MMM' 'yyyy HH':'mm':'ss zzz", Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("GMT"));
                format.setCalendar(new GregorianCalendar());
                try {
                    long value = format.parse(headerDate).getTime();
                    iwJsonItem.timeStamp = String.valueOf(value / 1000);
                } catch (ParseException e) {
                    iwJsonItem.timeStamp = "";
                    ErrorLogger.logException(new Exception("#IWPresenter#IWCallBack#onResponse : timestampParseException : " + e));
                }

                String newIwUrl = new IwUrlManager().encryptIwUrl(context, iwJsonItem);
                if (contract == null) throw new IllegalStateException("mContractがnullになっています");
                contract.onFinishGetIWJson(newIwUrl);
            }

            @Override
            public void onError(Throwable t) {
                if (contract == null) throw new IllegalStateException("mContractがnullになっています");
                ErrorLogger.logException(new Exception("#IWPresenter#IWCallBack#onFailure"));
                // Without an override a request error reports onErrorGetIWJson(true); with one,
                // the override alone produces the URL.
                if (overrideUrl == null) {
                    if (!errorLogSent) {
                        errorLogSent = true;
                        contract.sendIWJsonErrorLog(true);
                    }
                    contract.onErrorGetIWJson(true);
                } else {
                    finishIwJsonWithUrl();
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // The subscription is handed to the contract so the view can dispose it.
                if (contract == null) throw new IllegalStateException("mContractがnullになっています");
                contract.getDisposableOnSubscribeApi(disposable);
            }

            @Override
            public void onSuccess(Object response) {
                onCommonJsonResponse((CommonJsonResponse) response);
            }
        });
    }

    /**
     * Ends a load that could not use the response. With no override it sends at most one error log
     * and reports onErrorGetIWJson(false). Otherwise it encrypts an item that carries only the
     * override URL.
     */
    void finishIwJsonWithUrl() {
        if (overrideUrl == null) {
            if (!errorLogSent) {
                errorLogSent = true;
                contract.sendIWJsonErrorLog(true);
            }
            contract.onErrorGetIWJson(false);
            return;
        }
        IWJsonItem item = new IWJsonItem();
        item.iwUrl = this.overrideUrl;
        String newIwUrl = new IwUrlManager().encryptIwUrl(context, item);
        contract.onFinishGetIWJson(newIwUrl);
    }
}
