// Stand-in for the web container library, which can't be had: asked for permissions before files are picked or saved.
package com.jd.lib.comwv.utils;

public interface JDWebPermissionInterface {
    void checkStoragePermission(JDWebOnPermissionRequestCallback callback);

    void checkCreamaStoragePermission(JDWebOnPermissionRequestCallback callback);

    interface JDWebOnPermissionRequestCallback {
        void onGranted();

        void onDenied();
    }
}
