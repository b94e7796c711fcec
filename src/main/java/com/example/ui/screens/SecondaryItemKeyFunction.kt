package com.example.ui.screens

/** Maps an item index to the key of the item at that index. */
class SecondaryItemKeyFunction(
                                                    private val secondKeyFn: Function1<Any?, Any>,
                                                    private val secondItemState: List<Any?>
                                                ) : Function1<Int, Any> {
                                                    /**
                                                     * secondKeyFn receives the item at idx, not idx; an
                                                     * idx outside secondItemState throws.
                                                     */
                                                    override fun invoke(idx: Int): Any = secondKeyFn(secondItemState[idx])
                                                }
