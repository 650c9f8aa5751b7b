/*
 * Reports the outcome of each Retrofit call to a ConfigEventLogger, keyed by the ApiInfo
 * annotation on the service method. The base factory builds the Rx adapter, and this subclass
 * wraps it with the shared reporter and the method's ApiInfo. Emitted HttpResponse entities are
 * logged as success or warning, and raw Response values as success or error by assets path.
 * HttpException failures are logged as errors and then passed on unchanged.
 */
package jp.zenrador.myponta.network.apigateway;

import analytics.ConfigEventLogger;

import android.text.TextUtils;

import app.util.DebugLog;

import java.lang.annotation.Annotation;
import java.util.Arrays;

import jp.zenrador.myponta.data.entity.apientity.ConfigApiWarningChecker;
import jp.zenrador.myponta.data.entity.apientity.HttpResponse;

import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;

public class ApiWarningCallAdapterFactory extends ErrorHandlingCallAdapterFactory2 {
    private final ConfigEventLogger reporter;

    private ApiWarningCallAdapterFactory(ConfigEventLogger reporter) {
        this.reporter = reporter;
    }

    public static CallAdapter.Factory create(ConfigEventLogger reporter) {
        return new ApiWarningCallAdapterFactory(reporter);
    }

    @Override
    ErrorHandlingCallAdapter createAdapter(final CallAdapter adapter, final Annotation[] annotations) {
        // Takes the first ApiInfo among the method's annotations, or null when there is none; a
        // null here turns off every report in the adapter.
        ApiInfo apiInfo = (ApiInfo) Arrays.stream(annotations)
                .filter(annotation -> annotation.annotationType().equals(ApiInfo.class))
                .findFirst()
                .orElse(null);
        return new ApiWarningCallAdapter(adapter, reporter, apiInfo);
    }

    private static class ApiWarningCallAdapter extends ErrorHandlingCallAdapter {
        private final ConfigEventLogger reporter;
        private final ApiInfo apiAnnotation;

        public ApiWarningCallAdapter(final CallAdapter delegate, ConfigEventLogger reporter, ApiInfo apiAnnotation) {
            super(delegate);
            this.reporter = reporter;
            this.apiAnnotation = apiAnnotation;
        }

        @Override
        void logUrl(String url) {
            // Only unannotated methods are noted here, as a debug line with the URL, each time a
            // call is adapted.
            if (apiAnnotation == null) {
                DebugLog.debug(getClass().getSimpleName(),"設定ファイル参照ログの定義が漏れています。url = %s", url);
            }
        }

        @SuppressWarnings("CheckResult")
        @Override
        void handleResult(Object value) {
            // HttpResponse is tested before Retrofit Response, so a value that is both takes this
            // branch. Unlike mapError, this branch still reports an empty apiName.
            if (apiAnnotation != null && value instanceof HttpResponse) {
                if (value instanceof ConfigApiWarningChecker) {
                    ConfigApiWarningChecker checker = (ConfigApiWarningChecker) value;
                    // The return skips logSuccess, so a warning value yields one event, not two.
                    if (checker.isWarning()) {
                        reporter.logWarning(apiAnnotation.apiName(), ((HttpResponse)value).httpStatusCode, checker.getWarningDetail());
                        return;
                    }
                }
                reporter.logSuccess(apiAnnotation.apiName(), ((HttpResponse)value).httpStatusCode);
            } else if (apiAnnotation != null && value instanceof Response) {
                Response response = (Response) value;
                // Raw responses are keyed by assets path instead of apiName; URLs without
                // "/assets/" are not reported.
                String assetsPath = extractAssetsPath(response.raw().request().url().toString());
                if (assetsPath != null) {
                    if (response.isSuccessful()) {
                        reporter.logSuccess(assetsPath, (((Response) value).code()));
                    } else {
                        reporter.logError(assetsPath, ((Response) value).code(), "HttpError");
                    }
                }
            }
        }

        /**
         * Returns the text from the first "/assets/" on, query included:
         * ".../v1/assets/conf.json?t=5" gives "/assets/conf.json?t=5".
         */
        private String extractAssetsPath(String url) {
            int index = url.indexOf("/assets/");
            if (index != -1) {
                return url.substring(index);
            }
            return null;
        }

        @SuppressWarnings("CheckResult")
        @Override
        Throwable mapError(String url, Throwable throwable) {
            if (apiAnnotation != null && (throwable instanceof HttpException)) {
                Response<?> response = ((HttpException) throwable).response();
                // Logged only when apiName is non-empty; the throwable is returned untouched
                // either way, so subscribers still get the original HttpException.
                if (!TextUtils.isEmpty(apiAnnotation.apiName())) {
                    reporter.logError(apiAnnotation.apiName(), response.code(), "HttpError");
                }
            }
            return throwable;
        }
    }
}
