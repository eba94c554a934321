// Stand-in for the web container library, which can't be had: loads the title bar's icons.
package com.jd.lib.comwv;

import android.widget.ImageView;
import android.widget.TextView;

public interface ImageLoaderInterface {
    void loadImage(ImageView imageView, String imageUrl);

    void loadImageTextBg(TextView textView, String icon);
}
