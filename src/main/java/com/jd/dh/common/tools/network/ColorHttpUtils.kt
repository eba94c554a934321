package com.jd.dh.common.tools.network

import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Retrofit services of the gateway, whose address is the system property "color.gateway".
 */
object ColorHttpUtils {
    fun <T> with(service: Class<T>): T = Retrofit.Builder()
        .baseUrl(System.getProperty("color.gateway", "http://127.0.0.1:8080/"))
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .build()
        .create(service)
}

/** A failing code becomes an error; the call runs off the main thread and answers on it. */
fun <T> Observable<ColorResponse<T>>.handleResponse(): Observable<ColorResponse<T>> =
    flatMap {
        if (it.code == 0) Observable.just(it)
        else Observable.error<ColorResponse<T>>(IllegalStateException(it.msg ?: "code ${it.code}"))
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
