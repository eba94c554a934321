/*
 * Rewrites a URL whose Referer query parameter is missing or empty so that Referer carries the
 * URL's own scheme and host. A URL with a non-empty Referer is returned unchanged, and null or
 * empty input yields null.
 */
package com.jd.dh.newweb.utils

import android.net.Uri

object UriUtils {
    /**
     * check wechat share referer
     * @param originUrl origin url
     * @return url
     */
    @JvmStatic
    fun checkWeiXinReferer(originUrl: String?): String? {
        return if (originUrl.isNullOrEmpty()) null
        else {
            val uri = Uri.parse(originUrl)
            val referer = uri.getQueryParameter("Referer")
            if (referer == null || referer.isEmpty()) {
                if (originUrl.contains("?Referer=")) {
                    val strArray = originUrl.split("?Referer=")
                    val desUrl = StringBuilder(strArray[0])
                    desUrl.append("?Referer=")
                    desUrl.append(uri.scheme).append("://")
                        .append(uri.host)
                    if (strArray.size == 2) {
                        desUrl.append(strArray[1])
                    }
                    desUrl.toString()
                } else {
                    val strArray = originUrl.split("&Referer=")
                    val desUrl = StringBuilder(strArray[0])
                    desUrl.append("&Referer=")
                        .append(uri.scheme).append("://")
                        .append(uri.host)
                    if (strArray.size == 2) {
                        desUrl.append(strArray[1])
                    }
                    desUrl.toString()
                }
            } else {
                originUrl
            }
        }
    }
}
