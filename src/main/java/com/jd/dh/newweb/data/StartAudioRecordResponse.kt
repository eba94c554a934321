/*
 * Serializable audio-record result: code defaults to -1, with optional time and url in the nested
 * Data.
 */
package com.jd.dh.newweb.data

import java.io.Serializable

data class StartAudioRecordResponse(
        val code: Int = -1,
        val data: Data? = null
) : Serializable {
    data class Data(
            val time: Int? = null,
            val url: String? = null
    ) : Serializable
}
