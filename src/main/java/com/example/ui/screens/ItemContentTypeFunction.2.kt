package com.example.ui.screens

/** Maps an item index to the content type of the item at that index. */
class ItemContentTypeFunction(
                                    private val ctypeFn: (Any?) -> Any?,
                                    private val itemState: List<Any?>
                                ) : Function1<Int, Any?> {
                                    /**
                                     * Looks up itemState on each call; an idx outside its bounds
                                     * throws.
                                     */
                                    override fun invoke(idx: Int): Any? = ctypeFn(itemState[idx])
                                }
