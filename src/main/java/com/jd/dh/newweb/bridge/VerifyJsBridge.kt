/*
 * JavaScript bridge registered under the name "IvepNative", holding an optional WebActivity
 * reference that setmWebView sets.
 */
package com.jd.dh.newweb.bridge

import com.jd.dh.newweb.WebActivity
import com.jd.lib.comwv.bridge.JdhBaseJsBridge

class VerifyJsBridge : JdhBaseJsBridge() {

  protected var activity: WebActivity? = null

  fun setmWebView(context: WebActivity?) {
    activity = context
  }
  override fun getBridgeName(): String {
    return "IvepNative"
  }

}
