/*
 * Returns whether the auth reply marks its user as new.
 */
package com.elritix.data

import com.elritix.data.network.model.AuthModel

internal object MobileLoginIsNewUser : (AuthModel) -> Boolean {
    override fun invoke(model: AuthModel) = model.user.isNewUser
}
