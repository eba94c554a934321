package com.jd.dh.newweb.service

import com.google.gson.JsonObject
import com.jd.dh.common.tools.network.ColorResponse
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

interface WebService {
    /**
     * get jingdou shopping url
     * @param paramJson request body
     * @return url response
     */
    @POST("jdd_doctorBenefitsShop_getKuDouH5Link")
    fun getInnerShoppingUrl(@Body paramJson: JsonObject): Observable<ColorResponse<String>>
}
