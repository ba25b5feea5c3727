// Stand-in for Facebook's sharing SDK (com.facebook.android:facebook-share, a Facebook service that
// can't run here): the dialog that shares content to Facebook. Facebook is not
// reachable here, so showing it shares nothing.
package com.facebook.share.widget;

import android.app.Activity;
import androidx.fragment.app.Fragment;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
    public enum Mode {
        AUTOMATIC
    }

    public ShareDialog(Activity activity) {
    }

    public ShareDialog(Fragment fragment) {
    }

    public void show(ShareContent content, Mode mode) {
    }
}
