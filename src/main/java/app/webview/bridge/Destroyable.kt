/*
 * Lets an owner release held references with a single destroy call.
 */
package app.webview.bridge

interface Destroyable {
    fun destroy()
}
