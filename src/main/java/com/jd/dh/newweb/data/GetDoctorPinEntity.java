package com.jd.dh.newweb.data;

import java.io.Serializable;

/**
 * 获取医生pin
 */
public class GetDoctorPinEntity implements Serializable {

    /**
     * 函数key
     */
    public String funcKey;
}
