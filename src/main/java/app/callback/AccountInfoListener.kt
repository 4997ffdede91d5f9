/*
 * Empty marker interface; PayIntermediary stores each distinct instance once and offers no
 * removal.
 */
package app.callback

interface AccountInfoListener
