package com.jd.dh.newweb.data

/**
 * 上传文件的返回结果
 */
data class UploadFileResponse(val uploadResult: Boolean = false,
                              val url : String? = null,
                              val duration : Int? = null)
