/*
 * Serializable holder for a url and its title.
 */
package com.jd.dh.newweb.data;

import java.io.Serializable;

public class OpenInNewWindowEntry implements Serializable {
    /**
     * 要打开的url
     */
    public String url;

    /**
     * 标题
     */
    public String title;
}
