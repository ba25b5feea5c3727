package com.elritix.data.network.request

/**
 * Reading-history records to save to the cloud.
 */
class HistoryCloudSave(
    val items: Array<String>
)
