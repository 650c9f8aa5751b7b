package jp.bravovel.aupay.data.source.remote.api

import retrofit2.Retrofit

internal class ApiGenerator(private val builder: Retrofit.Builder) {

    fun <T> api(clazz: Class<T>): T {
        // Builds a fresh Retrofit each call, always with one fixed base URL.
        return builder.baseUrl("https://sdk-backend.example/api/v1/").build().create(clazz)
    }
}
