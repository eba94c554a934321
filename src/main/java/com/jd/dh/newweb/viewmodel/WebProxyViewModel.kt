/*
 * Turns a request bundle into a URL fetched through WebService.getInnerShoppingUrl. Progress is
 * reported through four LiveData fields that the view observes: loading, toast text, finish and
 * the resulting URL. Only the type "innerShopping" starts a request. A missing bundle, a missing
 * type or any other type posts the error toast and finish at once. The running request's
 * subscription is kept so that onCleared can cancel it.
 */
package com.jd.dh.newweb.viewmodel

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.JsonObject
import com.jd.dh.common.tools.network.ColorAction
import com.jd.dh.common.tools.network.ColorHttpUtils
import com.jd.dh.common.tools.network.ColorResponse
import com.jd.dh.common.tools.network.handleResponse
import com.jd.dh.newweb.service.WebService
import rx.Subscription

class WebProxyViewModel : ViewModel() {
    /**
     * loading state
     */
    val loadingState = MutableLiveData<Boolean>()

    /**
     * toast state
     */
    val toastState = MutableLiveData<String>()

    /**
     * finish state
     */
    val finishState = MutableLiveData<Boolean>()

    /**
     * url state
     */
    val urlState = MutableLiveData<String>()

    /**
     * Set by requestWebUrl and cancelled in onCleared.
     */
    private var networkSubscription: Subscription? = null

    /**
     * post request to web service
     * @param paramBundle url proxy intent param-bundle
     */
    fun requestWebUrl(paramBundle: Bundle?) {
        if (paramBundle == null) {
            toastState.value = "参数错误，请稍后重试"
            finishState.value = true
            return
        }
        val type = paramBundle.getString("type")
        if (type != null) {
            when (type) {
                "innerShopping" -> {
                    val jsonObject = JsonObject()
                    jsonObject.addProperty("UserAgent", "jdDoctor")
                    jsonObject.addProperty("scheme", "jdDoctor")
                    val webService = ColorHttpUtils.with(WebService::class.java)
                    networkSubscription = webService.getInnerShoppingUrl(jsonObject).handleResponse()
                        .doOnSubscribe {
                            loadingState.value = true
                            toastState.value = null
                            finishState.value = false
                            urlState.value = null
                        }
                        .subscribe({ colorResponse: ColorResponse<String> ->
                            loadingState.value = false
                            // Success only sets the URL and leaves finish false, so the view
                            // decides what to do with the link.
                            urlState.value = colorResponse.data
                        }, object : ColorAction() {
                            // On failure, loading stops and finish is raised before the base
                            // ColorAction handling runs.
                            override fun afterCall(throwable: Throwable) {
                                loadingState.value = false
                                finishState.value = true
                                super.afterCall(throwable)
                            }
                        })
                }
                else -> {
                    toastState.value = "参数错误，请稍后重试"
                    finishState.value = true
                }
            }
        } else {
            toastState.value = "参数错误，请稍后重试"
            finishState.value = true
        }
    }

    override fun onCleared() {
        networkSubscription?.let {
            // Passes on only a subscription that is still active, so unsubscribe is skipped when
            // the request has already ended.
            if (it.isUnsubscribed) null
            else it
        }?.run {
            unsubscribe()
        }
        super.onCleared()
    }
}
