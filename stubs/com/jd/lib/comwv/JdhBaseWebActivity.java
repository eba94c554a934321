// Stand-in for the web container library, which can't be had: the base web screen. It shows the
// JdhWebFragment that the subclass's builder makes, and hands Back to it.
package com.jd.lib.comwv;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public abstract class JdhBaseWebActivity extends AppCompatActivity {
    protected JdhWebFragment mCommonWebViewFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        mCommonWebViewFragment = initJdhWebBuilder().build();
        getSupportFragmentManager().beginTransaction().replace(container.getId(), mCommonWebViewFragment).commitNow();
    }

    protected abstract JdhWebFragment.Builder initJdhWebBuilder();

    /** Sends the page a javascript: URL. */
    public abstract void onH5CallBack(String js);

    public abstract void evaluateJavascript(String js);

    @Override
    public void onBackPressed() {
        mCommonWebViewFragment.onBackPressed();
    }
}
