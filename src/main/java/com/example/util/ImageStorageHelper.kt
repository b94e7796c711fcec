package com.example.util

import android.content.Context
import java.io.File

/** Where the app's stored image references point. */
object ImageStorageHelper {

    /** A bare name or relative path lies in the app's files folder; URIs and absolute paths stay as they are. */
    fun resolveDisplayUri(context: Context, rawUri: String): String =
        if (rawUri.contains("://") || rawUri.startsWith("/")) rawUri else File(context.filesDir, rawUri).absolutePath
}
