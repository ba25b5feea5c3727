/*
 * Maps a network AppVersionModel to the AppVersion entity as a Function1, copying notes, version
 * and url by name with no conversion.
 */
package com.elritix.data

import com.elritix.data.network.model.AppVersionModel
import entities.AppVersion

internal object SystemDataRepositoryCheckUpdateFunction : Function1<AppVersionModel, AppVersion> {
    override fun invoke(it: AppVersionModel): AppVersion {
        return AppVersion(
            notes = it.notes,
            version = it.version,
            url = it.url
        )
    }
}
