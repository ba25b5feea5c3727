// Stand-in for an internal of Play Core's asset packs (not served; the Play Store can't be reached
// here): an empty value that the merged supplier hands out.
package com.google.android.play.core.assetpacks;

public final class h0_2 {
}
