package jp.zenrador.myponta.network.apigateway;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * ApiCallInfo.
 * APIのInfo.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiCallInfo {
    /**
     * コールするAPI名を取得する.
     * @return apiName
     */
    String apiName();

    /**
     * false:エラーチェック処理を行う / true:エラーチェック処理を行わない
     * @return ignoreErrorChecker
     */
    boolean ignoreErrorChecker() default false;
}
