package app.ui.callback

import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat

/** Content (an image, a GIF) that a keyboard commits to an editor, and who takes it. */
typealias CommitContentListener = InputConnectionCompat.OnCommitContentListener

typealias CommitContentInfo = InputContentInfoCompat
