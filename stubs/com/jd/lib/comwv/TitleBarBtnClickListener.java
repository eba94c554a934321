// Stand-in for the web container library, which can't be had: hears clicks on the title bar buttons of its type.
package com.jd.lib.comwv;

public interface TitleBarBtnClickListener {
    String type();

    void click(String messageId);
}
