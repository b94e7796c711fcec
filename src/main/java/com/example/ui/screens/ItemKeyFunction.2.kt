package com.example.ui.screens

/** Maps an item index to the key of the item at that index. */
class ItemKeyFunction(
                            private val keyFn: (Any?) -> Any?,
                            private val itemState: List<Any?>
                        ) : Function1<Int, Any?> {
                            /**
                             * keyFn receives the item at idx, not idx; out-of-range idx throws.
                             */
                            override fun invoke(idx: Int): Any? = keyFn(itemState[idx])
                        }
