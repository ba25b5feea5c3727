package com.elritix.data.network.model

/** The new avatar's address (v1/user.upload_avatar). */
class UploadAvatarModel(val avatar: String = "")
