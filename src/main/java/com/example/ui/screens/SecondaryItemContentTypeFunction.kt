package com.example.ui.screens

/** Maps an item index to the content type of the item at that index. */
class SecondaryItemContentTypeFunction(
                                    private val secondCtypeFn: Function1<Any?, Any?>,
                                    private val secondItemState: List<Any?>
                                ) : Function1<Int, Any?> {
                                    /**
                                     * Looks up secondItemState on each call; an idx outside its
                                     * bounds throws.
                                     */
                                    override fun invoke(idx: Int): Any? = secondCtypeFn(secondItemState[idx])
                                }
