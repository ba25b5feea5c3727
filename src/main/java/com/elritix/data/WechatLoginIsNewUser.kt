/*
 * Extracts isNewUser from an auth reply's user, as a function object.
 */
package com.elritix.data

import com.elritix.data.network.model.AuthModel

internal object WechatLoginIsNewUser : (AuthModel) -> Boolean {
    override fun invoke(model: AuthModel) = model.user.isNewUser
}
