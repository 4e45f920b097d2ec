/*
 * Stand-in for the device's download service (android.app.DownloadManager), which Robolectric only
 * records: a shadow (robolectric.properties) that fetches each enqueued address over HTTP into the
 * app's cache, answers queries with the row's address, local file, sizes and status, and sends
 * ACTION_DOWNLOAD_COMPLETE when a download has ended.
 */
package standin;

import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

@Implements(DownloadManager.class)
public class StandInDownloadManager {
    private static final AtomicLong IDS = new AtomicLong();

    private final Map<Long, Row> rows = new ConcurrentHashMap<>();

    private static final class Row {
        final Uri uri;
        final File file;
        volatile long total = -1, done;
        volatile int status = DownloadManager.STATUS_PENDING, reason;

        Row(Uri uri, File file) {
            this.uri = uri;
            this.file = file;
        }
    }

    @Implementation
    protected long enqueue(DownloadManager.Request request) {
        long id = IDS.incrementAndGet();
        // The request's destination is ignored: the file always goes in the app's cache directory,
        // whereas Android writes to the destination the request names.
        Row row = new Row(ReflectionHelpers.getField(request, "mUri"),
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "download-" + id));
        rows.put(id, row);
        new Thread(() -> fetch(id, row), "stand-in download " + id).start();
        return id;
    }

    @Implementation
    protected int remove(long... ids) {
        int removed = 0;
        for (long id : ids) {
            removed += rows.remove(id) != null ? 1 : 0;
        }
        return removed;
    }

    @Implementation
    protected Cursor query(DownloadManager.Query query) {
        MatrixCursor cursor = new MatrixCursor(new String[] {DownloadManager.COLUMN_ID, DownloadManager.COLUMN_URI,
                DownloadManager.COLUMN_LOCAL_URI, DownloadManager.COLUMN_MEDIA_TYPE, DownloadManager.COLUMN_TITLE,
                DownloadManager.COLUMN_DESCRIPTION, DownloadManager.COLUMN_TOTAL_SIZE_BYTES,
                DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_REASON});
        // Only the id filter is read; a status filter set on the query is ignored here, though
        // Android applies it.
        long[] ids = ReflectionHelpers.getField(query, "mIds");
        for (Map.Entry<Long, Row> entry : rows.entrySet()) {
            Row row = entry.getValue();
            if (ids == null || contains(ids, entry.getKey())) {
                cursor.addRow(new Object[] {entry.getKey(), row.uri.toString(), Uri.fromFile(row.file).toString(), null, "", "",
                        row.total, row.done, row.status, row.reason});
            }
        }
        return cursor;
    }

    private static void fetch(long id, Row row) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(row.uri.toString()).openConnection();
            row.status = DownloadManager.STATUS_RUNNING;
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                row.reason = connection.getResponseCode();
                row.status = DownloadManager.STATUS_FAILED;
            } else {
                row.total = connection.getContentLengthLong();
                try (InputStream in = connection.getInputStream(); OutputStream out = Files.newOutputStream(row.file.toPath())) {
                    byte[] buffer = new byte[8192];
                    for (int read; (read = in.read(buffer)) > 0; row.done += read) {
                        out.write(buffer, 0, read);
                    }
                }
                row.status = DownloadManager.STATUS_SUCCESSFUL;
            }
        } catch (Exception e) {
            row.reason = DownloadManager.ERROR_HTTP_DATA_ERROR;
            row.status = DownloadManager.STATUS_FAILED;
        }
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
    }

    private static boolean contains(long[] ids, long id) {
        for (long candidate : ids) {
            if (candidate == id) {
                return true;
            }
        }
        return false;
    }
}
