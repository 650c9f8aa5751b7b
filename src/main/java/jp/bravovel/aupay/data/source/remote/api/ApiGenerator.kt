package jp.bravovel.aupay.data.source.remote.api

import jp.zenrador.myponta.common.ServerSetting
import retrofit2.Retrofit

internal class ApiGenerator(private val builder: Retrofit.Builder) {

    fun <T> api(clazz: Class<T>): T {
        // Builds a fresh Retrofit each call, always with one base URL (the app's server setting may point it elsewhere).
        return builder.baseUrl(ServerSetting.url("https://sdk-backend.example/api/v1/")).build().create(clazz)
    }
}
