/*
 * Carries an Int type and a title, zero and empty by default.
 */
package com.elritix.data.network.model

class TortBookInfoModel(val type: Int = 0, val title: String = "")
