/*
 * Uppercases the first character of each whitespace-separated word and leaves every other
 * character as it is.
 */
package com.example.util

object TextFormatHelper {
    fun capitalizeWords(input: String): String {
        if (input.isEmpty()) return input
        val sb = StringBuilder(input.length)
        // Starts true so the first non-whitespace character is uppercased, and each whitespace
        // character sets it again; for example, "  ab cD" becomes "  Ab CD".
        var capitalizeNext = true
        for (c in input) {
            if (c.isWhitespace()) {
                sb.append(c)
                capitalizeNext = true
            } else if (capitalizeNext) {
                sb.append(Character.toUpperCase(c))
                capitalizeNext = false
            } else {
                sb.append(c)
            }
        }
        return sb.toString()
    }
}
