// Stand-in for Facebook's sharing SDK (com.facebook.android:facebook-share, a Facebook service that
// can't run here): what a share dialog is given to share.
package com.facebook.share.model;

public abstract class ShareContent {
}
