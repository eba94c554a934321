// Stand-in for the app router library, which can't be had: opens a link as a VIEW intent.
package com.jd.health.berlinlib.tool.openapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BerlinOpenApp {
    private static final BerlinOpenApp INSTANCE = new BerlinOpenApp();

    public static BerlinOpenApp getInstance() {
        return INSTANCE;
    }

    public void openApp(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
