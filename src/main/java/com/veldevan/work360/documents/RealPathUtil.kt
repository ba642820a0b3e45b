package com.veldevan.work360.documents

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

/**
 * File path behind a picked file's Uri: a file Uri's own path, or the "_data" column of the media
 * row a content Uri names (a document id "image:42" names row 42 of the images table).
 */
object RealPathUtil {
    fun getRealPath(context: Context, uri: Uri?): String? {
        if (uri == null || "file".equals(uri.scheme, true)) return uri?.path
        var table: Uri = uri
        var selection: String? = null
        var args: Array<String>? = null
        if (DocumentsContract.isDocumentUri(context, uri)) {
            val split = DocumentsContract.getDocumentId(uri).split(":")
            if (split.size > 1) {
                table = when (split[0]) {
                    "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    "raw" -> return split[1]
                    "primary" -> return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                    else -> MediaStore.Files.getContentUri("external")
                }
                selection = "_id=?"
                args = arrayOf(split[1])
            }
        }
        context.contentResolver.query(table, arrayOf("_data"), selection, args, null)?.use {
            if (it.moveToFirst()) return it.getString(it.getColumnIndexOrThrow("_data"))
        }
        return null
    }
}
