// Stand-in for the deep link library, which can't be had: opens the link as a VIEW intent, for result.
package com.weltetia.sdk.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class DeepLinkDispatch {
    public static void startActivityForResult(Activity activity, String link, Bundle bundle, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
