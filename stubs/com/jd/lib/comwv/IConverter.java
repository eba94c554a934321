// Stand-in for the web container library, which can't be had: turns the page's JSON into objects.
package com.jd.lib.comwv;

import java.util.List;

public interface IConverter {
    <T> List<T> parseArray(String jsonValue, Class<T> clazz);

    <T> T parseObject(String jsonValue, Class<T> clazz);
}
