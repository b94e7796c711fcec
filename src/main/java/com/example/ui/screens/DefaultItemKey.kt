/*
 * Declares a private function that ignores its argument and returns null.
 */
package com.example.ui.screens

private val DefaultItemKey: (Any?) -> Void? = { null }
