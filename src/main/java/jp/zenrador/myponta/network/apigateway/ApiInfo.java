package jp.zenrador.myponta.network.apigateway;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * APIに関する情報を提供するアノテーションです
 * 現状、HTTPエラーやエラーレスポンス(config.* apiなど)などのログ取得に使用しています
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiInfo {

    /**
     * APIを識別する名前
     * ログのキーとなるため、日本語などは使用しないでください
     */
    String apiName() default "";
}
