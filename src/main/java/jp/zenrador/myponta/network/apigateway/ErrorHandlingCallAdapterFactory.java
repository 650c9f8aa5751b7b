/*
 * Builds call adapters that report each API call's outcome to an ApiEventLogger under the apiName
 * of the method's ApiCallInfo annotation. createAdapter finds that annotation once per adapter.
 * The adapter then logs HTTP errors in mapError, a missing annotation in logUrl, and parsed
 * results in handleResult. The factory and all of its adapters share one logger.
 */
package jp.zenrador.myponta.network.apigateway;

import java.lang.annotation.Annotation;
import java.util.Arrays;

import jp.zenrador.myponta.data.entity.apientity.ApiResponse;
import jp.zenrador.myponta.data.entity.apientity.HttpResponse;
import jp.zenrador.myponta.data.entity.apientity.WebApiErrorChecker;

import app.util.DebugLog;

import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 処理結果チェックのLogを出力するためのCallAdapterFactoryクラス.
 */
public class ErrorHandlingCallAdapterFactory extends ErrorHandlingCallAdapterFactory2 {
    private final analytics.ApiEventLogger config;

    private ErrorHandlingCallAdapterFactory(analytics.ApiEventLogger config) {
        this.config = config;
    }

    public static CallAdapter.Factory create(analytics.ApiEventLogger config) {
        return new ErrorHandlingCallAdapterFactory(config);
    }

    /**
     * Compares annotationType because runtime annotations are proxy instances. A method with no
     * ApiCallInfo gives null, which disables every ApiEventLogger call in that adapter.
     */
    @Override
    ErrorHandlingCallAdapterFactory2.ErrorHandlingCallAdapter createAdapter(CallAdapter adapter, Annotation[] annotations) {
        // メソッドに付与されたApiCallInfoを探す（無ければnull）
        ApiCallInfo apiAnnotation = (ApiCallInfo) Arrays.stream(annotations)
                .filter(annotation -> annotation.annotationType().equals(ApiCallInfo.class))
                .findFirst()
                .orElse(null);
        return new ErrorHandlingCallAdapter(adapter, config, apiAnnotation);
    }

    private static class ErrorHandlingCallAdapter extends ErrorHandlingCallAdapterFactory2.ErrorHandlingCallAdapter {
        private final analytics.ApiEventLogger config;
        private final ApiCallInfo apiAnnotation;

        public ErrorHandlingCallAdapter(CallAdapter adapter, analytics.ApiEventLogger config, ApiCallInfo apiAnnotation) {
            super(adapter);
            this.config = config;
            this.apiAnnotation = apiAnnotation;
        }

        @Override
        Throwable mapError(String url, Throwable error) {

            // Only an HttpException is logged, with its status code and the detail HttpError.
            // Other failures pass through unlogged, and the error is returned unchanged either
            // way.
            if (apiAnnotation != null) {
                if (error instanceof HttpException) {
                    // APIにて該当のエラーが発生した場合、(レスポンスの中身をしてからログ送信)
                    Response<?> response = ((HttpException)error).response();
                    config.logError(apiAnnotation.apiName(), response.code(), "HttpError");
                }
            }

            return error;
        }

        @Override
        void logUrl(String url) {
            // Writes a debug note that this method lacks ApiCallInfo.
            if (apiAnnotation == null) {
                DebugLog.debug(this.getClass().getSimpleName(), "API問い合わせログの定義が漏れています。url = %s", url);
            }
        }

        @Override
        void handleResult(Object result) {
            // This check makes the later HttpResponse casts for httpStatusCode valid.
            if (apiAnnotation == null || !(result instanceof HttpResponse)) {
                return;
            }

            // ApiResponseのerrorCodeでチェック
            if (result instanceof ApiResponse) {
                ApiResponse response = (ApiResponse)result;

                // A non-null errorCode wins and skips the checker. For example, status 200 with an
                // errorCode logs logError(apiName, 200, errorCode), while a null errorCode falls
                // through.
                if (response.getErrorCode() != null) {
                    config.logError(apiAnnotation.apiName(), ((HttpResponse)result).httpStatusCode, response.getErrorCode());
                    return;
                }
            }

            // WebApiErrorCheckerによるエラーチェック
            if (!apiAnnotation.ignoreErrorChecker() && result instanceof WebApiErrorChecker) {
                // This check runs only when ignoreErrorChecker is false. getErrorDetail supplies
                // the logged detail, and a detected error never reaches logSuccess below.
                WebApiErrorChecker errorChecker = (WebApiErrorChecker)result;
                if (errorChecker.isError()) {
                    config.logError(apiAnnotation.apiName(), ((HttpResponse)result).httpStatusCode, errorChecker.getErrorDetail());
                    return;
                }
            }

            // 正常に処理が完了した
            config.logSuccess(apiAnnotation.apiName(), ((HttpResponse)result).httpStatusCode);
        }
    }
}
