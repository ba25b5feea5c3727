package versioninfo

import android.content.Context

/** Version facts of the installed app. */
object VersionComponent {

    /** Reads the SDK level that the app targets. */
    interface Extractor {
        fun getTargetSdkVersion(context: Context): String
    }
}
