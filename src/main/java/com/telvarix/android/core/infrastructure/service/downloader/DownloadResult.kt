/*
 * Turns the current row of an Android DownloadManager query cursor into an immutable snapshot of
 * one download's state. RxDownloader builds one of these on every poll and on completion, then
 * emits it downstream.
 */
package com.telvarix.android.core.infrastructure.service.downloader

import android.app.DownloadManager
import android.database.Cursor
import kotlin.jvm.JvmStatic

data class DownloadResult(
    val id: Long,
    val uri: String,
    val localUri: String,
    val mediaType: String?,
    val title: String?,
    val description: String?,
    val totalSize: Int,
    val downloadedSize: Int,
    val status: Int,
    val reason: Int
) {
    companion object DownloadResultFactory {

        /**
         * Reads whatever row the cursor points at, so the caller must first move it onto a row.
         * The id comes from the caller rather than from the cursor.
         */
        @JvmStatic
        fun fromCursor(id: Long, cursor: Cursor): DownloadResult {
            val uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI))
            // A download that has not written a file yet has no local URI, so a null here becomes
            // an empty string to fit the non-null field.
            val localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)) ?: ""
            val mediaType = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE))
            val title = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE))
            val description = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION))
            val totalSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
            val downloadedSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
            val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
            val reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON))

            return DownloadResult(id, uri, localUri, mediaType, title, description, totalSize, downloadedSize, status, reason)
        }
    }
}
