/*
 * Chooses the step that follows a sync replace: true returns repository.pushCloudBookShelfAll for
 * the section, and false returns an already completed Completable.
 */
package com.elritix.data

import io.reactivex.CompletableSource
import io.reactivex.internal.operators.completable.CompletableEmpty

internal class PullCloudPushIfNeeded(private val repository: BookShelfRepository, private val section: String) : (Boolean) -> CompletableSource {
    override fun invoke(needPush: Boolean): CompletableSource =
        if (needPush) repository.pushCloudBookShelfAll(section) else CompletableEmpty.INSTANCE
}
