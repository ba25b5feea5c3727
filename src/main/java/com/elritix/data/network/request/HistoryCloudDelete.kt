package com.elritix.data.network.request

/**
 * Reading-history records to delete from the cloud.
 */
class HistoryCloudDelete(
    val items: Array<String>
)
