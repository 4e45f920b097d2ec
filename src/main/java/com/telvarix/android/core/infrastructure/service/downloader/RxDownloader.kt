/*
 * Wraps Android DownloadManager downloads as RxJava Flowables of DownloadResult snapshots.
 * download registers a completion receiver, enqueues the request, then polls the download's row on
 * a timer. Snapshots reach one serialized emitter from two places: the timer thread and a worker
 * thread that the receiver starts. The stream errors on a failed status and completes once no
 * pending ids remain. Disposing it stops polling, unregisters the receiver and removes unfinished
 * downloads. Helpers build requests and open a downloaded file as a zip stream.
 */
package com.telvarix.android.core.infrastructure.service.downloader

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import com.telvarix.android.core.application.ForApplication
import com.telvarix.android.core.exception.TelvarixDownloadException
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import java.io.BufferedInputStream
import java.io.FileNotFoundException
import java.util.Timer
import java.util.TimerTask
import java.util.zip.ZipInputStream
import javax.inject.Inject
import kotlin.jvm.JvmStatic

class RxDownloader @Inject constructor(@ForApplication private val context: Context) {

    private val downloadManager: DownloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    /**
     * The receiver is registered before enqueue so a completion broadcast arriving right after
     * enqueue is caught. BUFFER keeps every snapshot from the timer and receiver threads, and the
     * serialized emitter delivers them one at a time.
     */
    fun download(request: DownloadManager.Request): Flowable<DownloadResult> {
        return Flowable.create({ source ->
            val emitter = source.serialize()
            // Each stream keeps its own pending downloads.
            val pendingRequests: HashMap<Long, DownloadManager.Request> = hashMapOf()
            val receiver = DownloadCompleteReceiver(emitter, pendingRequests)
            context.registerReceiver(receiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))

            val downloadId = downloadManager.enqueue(request)
            // The receiver ignores ids missing from this map, so only this stream's own download
            // drives its completion.
            pendingRequests[downloadId] = request

            // Polls the download state every 100 ms to report progress
            // Each stream has its own timer, so disposing one stops its own polling.
            val timer = Timer().apply {
                // The first run has zero delay and later runs come every 100 ms, all on the
                // Timer's own background thread.
                schedule(object : TimerTask() {
                    override fun run() {
                        // A null result means the row no longer exists, and that tick emits
                        // nothing.
                        queryResult(downloadId)?.let {
                            emitter.onNext(it)
                        }
                    }
                }, 0, 100)
            }

            // On dispose, polling stops, the receiver is unregistered, and the stream's pending
            // downloads are removed from DownloadManager.
            emitter.setCancellable {
                timer.cancel()

                context.unregisterReceiver(receiver)

                // The receiver has already dropped finished ids from the map, so only unfinished
                // downloads are removed here. In DownloadManager, removing a download also cancels
                // it.
                pendingRequests.entries.forEach {
                    downloadManager.remove(it.key)
                }
                pendingRequests.clear()
            }
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * size is the buffer length for BufferedInputStream. The second value is available() on the
     * raw stream, an estimate of bytes readable without blocking. A FileNotFoundException gives
     * null instead.
     */
    fun openZipStream(downloadedUri: Uri, size: Int): Pair<ZipInputStream, Int>? {
        val inputStream = try {
            context.contentResolver.openInputStream(downloadedUri)

        } catch (e: FileNotFoundException) {
            null
        }

        return inputStream?.let { Pair(ZipInputStream(BufferedInputStream(it, size)), it.available()) }
    }

    private fun queryResult(id: Long): DownloadResult? {
        val query = DownloadManager.Query().apply { setFilterById(id) }
        // use closes the cursor on every path, including the early return. A query that finds no
        // row falls through to null.
        downloadManager.query(query).use { cursor ->
            if (cursor.moveToFirst()) {
                return DownloadResult.fromCursor(id, cursor)

            }
        }

        return null
    }

    companion object RequestFactory {

        @JvmStatic
        fun buildRequest(uri: Uri, headers: Map<String, String>?, allowedOverMetered: Boolean): DownloadManager.Request {
            return DownloadManager.Request(uri).also {
                it.setAllowedOverRoaming(false)
                it.setAllowedOverMetered(allowedOverMetered)

                headers?.entries?.forEach { it1 ->
                    it.addRequestHeader(it1.key, it1.value)
                }
            }
        }
    }

    private inner class DownloadCompleteReceiver(
        val emitter: FlowableEmitter<DownloadResult>,
        val pendingRequests: HashMap<Long, DownloadManager.Request>
    ) : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                // onReceive runs on the main thread, so the DownloadManager query moves to a fresh
                // thread.
                Thread {
                    if (intent.action != DownloadManager.ACTION_DOWNLOAD_COMPLETE) {
                        return@Thread
                    }

                    // A missing extra yields 0, which is dropped unless 0 happens to be a pending
                    // id.
                    val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L)
                    if (!pendingRequests.containsKey(downloadId)) {
                        return@Thread
                    }

                    queryResult(downloadId)?.let { result ->
                        emitter.onNext(result)

                        // A failed download still emits its snapshot before the error. The
                        // onComplete that follows once the map empties is ignored, because the
                        // emitter has already terminated.
                        if (result.status == DownloadManager.STATUS_FAILED) {
                            emitter.onError(
                                TelvarixDownloadException(
                                    message = "Download error",
                                    status = result.status,
                                    reason = result.reason
                                )
                            )
                        }
                    }

                    pendingRequests.remove(downloadId)

                    // Each stream enqueues one request, so its first matching completion broadcast
                    // ends the stream.
                    if (pendingRequests.isEmpty()) {
                        emitter.onComplete()
                    }
                }.start()
            }
        }
    }
}
