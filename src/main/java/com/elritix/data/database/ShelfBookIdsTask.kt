package com.elritix.data.database

import com.elritix.data.removeBooks

/**
 * Takes the given books off the user's shelf, from the top level and from every folder, and records
 * each for the cloud push.
 */
class ShelfBookIdsTask(
    private val bookIds: Set<Number>,
    private val database: LocalDataSource,
    private val userId: Int,
) : Runnable {
    override fun run() {
        // Each is recorded (shelf op 1) for the cloud push, which takes it off the cloud shelf too.
        database.removeBooks(userId, 1, bookIds.map { it.toInt() }.toIntArray())
    }
}
