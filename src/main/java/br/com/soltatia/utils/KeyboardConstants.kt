/*
 * Holds a single string constant, the channel identifier for keyboard utilities.
 */
package br.com.soltatia.utils

class KeyboardConstants {
    companion object {
        const val CHANNEL_IDENTIFIER = "keyboard_utils"
    }
}
