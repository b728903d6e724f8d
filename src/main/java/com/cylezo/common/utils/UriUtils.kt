/*
 * Turns the Uri in a gallery-pick result Intent into a file path. A file: Uri gives its path
 * directly; any other Uri is queried through the ContentResolver for the MediaStore DATA column.
 * The result is null when there is no Uri, the query returns no cursor or no row, or the column is
 * missing.
 */
package com.cylezo.common.utils

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.provider.MediaStore

/**
 * 相册选图返回的 Uri 转文件路径
 */
object UriUtils {

    fun getImagePath(context: Context, data: Intent?): String? {
        val uri = data?.data ?: return null
        if (ContentResolver.SCHEME_FILE == uri.scheme) {
            return uri.path
        }
        context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val index = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                if (index >= 0) return cursor.getString(index)
            }
        }
        return null
    }
}
