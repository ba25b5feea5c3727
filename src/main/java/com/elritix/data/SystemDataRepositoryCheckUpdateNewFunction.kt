/*
 * Converts an AppVersionNewModel into an AppVersionNew entity as a Function1, copying nine fields
 * by name with no conversion or defaulting, so each entity value equals the model's.
 */
package com.elritix.data

import com.elritix.data.network.model.AppVersionNewModel
import entities.AppVersionNew

internal object SystemDataRepositoryCheckUpdateNewFunction :
    Function1<AppVersionNewModel, AppVersionNew> {
    override fun invoke(it: AppVersionNewModel): AppVersionNew {
        return AppVersionNew(
            id = it.id,
            version = it.version,
            url = it.url,
            notes = it.notes,
            size = it.size,
            md5 = it.md5,
            forceUpdate = it.forceUpdate,
            minVersion = it.minVersion,
            createdAt = it.createdAt
        )
    }
}
