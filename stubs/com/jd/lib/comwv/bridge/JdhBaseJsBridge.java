// Stand-in for the web container library, which can't be had: an object the page calls under getBridgeName().
package com.jd.lib.comwv.bridge;

import android.app.Activity;

import com.jd.lib.comwv.ActivityEventListener;
import com.jd.lib.comwv.JdhWebFragment;

public abstract class JdhBaseJsBridge {
    public Activity mActivity;
    public JdhWebFragment mJdhWebFragment;
    public ActivityEventListener mActivityEventListener;

    public void setActivityEventListener(ActivityEventListener listener) {
        mActivityEventListener = listener;
    }

    public abstract String getBridgeName();
}
