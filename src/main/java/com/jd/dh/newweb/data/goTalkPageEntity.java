/*
 * Serializable holder of sid, funcKey, patientId and openFrom; sid starts as an empty string and
 * openFrom as 0.
 */
package com.jd.dh.newweb.data;

import java.io.Serializable;

public class goTalkPageEntity implements Serializable {
    public String sid = "";
    public String funcKey;
    public String patientId;

    /**
     * 来源
     */
    public int openFrom = 0;
}
