/*
 * Checks under Robolectric how UriUtils.checkWeiXinReferer treats a weixin link's Referer
 * parameter and empty input.
 */
package com.jd.dh.newweb.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UriUtilsTest {
    @Test
    public void fillsAnEmptyWeiXinRefererWithTheLinksOwnHost() {
        assertEquals("weixin://pay?Referer=weixin://pay&x=1", UriUtils.checkWeiXinReferer("weixin://pay?Referer=&x=1"));
        assertEquals("weixin://pay?x=1&Referer=https://a.test", UriUtils.checkWeiXinReferer("weixin://pay?x=1&Referer=https://a.test"));
        assertNull(UriUtils.checkWeiXinReferer(""));
    }
}
