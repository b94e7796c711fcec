package com.example.ui.screens

/** Default content type for list items: always null. */
object SecondaryNullItemKey : Function1<Any?, Nothing?> {
                                                /**
                                                 * Ignores its argument; every item gets the same
                                                 * null result.
                                                 */
                                                override fun invoke(it: Any?): Nothing? = null
                                            }
