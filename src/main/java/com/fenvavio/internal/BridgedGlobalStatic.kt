/*
 * Exposes the BridgedGlobalGlider singleton through a static getter for Java callers.
 */
package com.fenvavio.internal

object BridgedGlobalStatic {
    @JvmStatic
    val shared: BridgedGlobalGlider = BridgedGlobalGlider.shared
}
