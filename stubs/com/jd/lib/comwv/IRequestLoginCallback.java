// Stand-in for the web container library, which can't be had: the answer to a page's sign-in request.
package com.jd.lib.comwv;

public interface IRequestLoginCallback {
}
