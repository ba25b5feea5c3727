package com.elritix.data

import com.elritix.data.network.model.ThemeConfigModel

internal class ThemeDataRepositoryFetchThemeConfigFunction(
    repo: ThemeDataRepository,
    private val cacheKey: String
) : Function1<List<ThemeConfigModel>, Unit> {
    override fun invoke(it: List<ThemeConfigModel>) {
        // The repository reference is never stored, so this always fails
        throw NullPointerException()
    }
}
