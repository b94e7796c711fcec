/*
 * Hands the finished RetailReturn unchanged to the caller's completion callback, synchronously.
 */
package com.example.ui.viewmodel

import com.example.data.model.RetailReturn

fun completeRetailReturn(onComplete: (RetailReturn) -> Unit, finalReturn: RetailReturn) {
        onComplete(finalReturn)
    }
