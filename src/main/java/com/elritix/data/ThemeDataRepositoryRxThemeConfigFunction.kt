package com.elritix.data

internal class ThemeDataRepositoryRxThemeConfigFunction(
    repo: ThemeDataRepository
) : Function0<List<Any>> {
    override fun invoke(): List<Any> {
        // The repository reference is never stored, so this always fails
        throw NullPointerException()
    }
}
