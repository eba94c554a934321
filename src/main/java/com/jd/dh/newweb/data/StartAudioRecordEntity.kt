/*
 * Serializable payload pairing a function key with raw JSON voice-operation parameters.
 */
package com.jd.dh.newweb.data

import com.google.gson.JsonObject
import java.io.Serializable

data class StartAudioRecordEntity(
  val funcKey: String? = null,
  val voiceOperateParam: JsonObject? = null
) : Serializable
