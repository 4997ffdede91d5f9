package app.callback

/**
 * Identity of the host app, supplied at init: app id, channel, package name and version.
 */
class CommonInfo(
    val appId: Int,
    val channel: String,
    val pkgName: String,
    val versionCode: Int,
    val versionName: String,
)
