/*
 * A serializable holder whose fields Gson fills from the matching JSON keys.
 */
package com.jd.dh.common.user.bean;

import java.io.Serializable;

/**
 * A doctor's info.
 */
public class DocInfoEntity implements Serializable {
    public String pin;
    public String name;
}
