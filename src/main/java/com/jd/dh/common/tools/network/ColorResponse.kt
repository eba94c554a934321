package com.jd.dh.common.tools.network

/**
 * The gateway's answer: code 0 is success, else msg tells what failed.
 */
class ColorResponse<T>(val code: Int = 0, val msg: String? = null, val data: T? = null)
