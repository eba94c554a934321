/*
 * Turns an Rx error into a toast; a subclass overrides afterCall to change what happens.
 */
package com.jd.dh.common.tools.network

import com.jd.dh.common.tools.toast.JdToast
import rx.functions.Action1
import java.io.IOException

/**
 * A failed network call: afterCall toasts the error.
 */
open class ColorAction : Action1<Throwable> {
    override fun call(throwable: Throwable) {
        afterCall(throwable)
    }

    open fun afterCall(throwable: Throwable) {
        // An IOException gets a fixed network message; any other error shows its own message, or a
        // fallback when that message is null.
        JdToast.toast(if (throwable is IOException) "网络异常，请稍后重试" else throwable.message ?: "请求失败")
    }
}
