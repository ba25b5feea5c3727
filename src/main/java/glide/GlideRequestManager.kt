package glide

/** Glide's request manager under the name of the app's generated Glide API. */
typealias GlideRequestManager = com.bumptech.glide.RequestManager
