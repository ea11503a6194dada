// Stand-in for the pansy logging helper's at.pansy.android.logging.helper.LogFileProvider (not served).
package at.pansy.android.logging.helper;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

/**
 * Shares the app's log as one gzip file. The log files are the files in {@link #getLogDirectory}
 * (the file log handler writes there), joined in name order; each query or open of a provider URI
 * packs them afresh into {@link #b}'s file.
 */
public class LogFileProvider extends ContentProvider {

    private static final String LOG_DIRECTORY = "logs";
    private static final String PACKED_NAME = "app.log.gz";
    private static final String DEFAULT_AUTHORITY_SUFFIX = ".logfileprovider";

    public static File getLogDirectory(Context context) {
        return new File(context.getFilesDir(), LOG_DIRECTORY);
    }

    /**
     * The URI of the packed log under the app's default log authority, named after fileName.
     */
    public static Uri getLogFileUri(Context context, String fileName) {
        return new Uri.Builder().scheme("content").authority(context.getPackageName() + DEFAULT_AUTHORITY_SUFFIX)
                .appendPath(fileName + ".gz").build();
    }

    /**
     * The URI of the packed log under the given authority.
     */
    public static Uri a(Context context, String authority) {
        return new Uri.Builder().scheme("content").authority(authority).appendPath(PACKED_NAME).build();
    }

    /**
     * The packed log file, packed now if no provider call has packed it yet.
     */
    public static File b(Context context) {
        File packed = packedFile(context);
        if (!packed.exists()) {
            try {
                pack(context);
            } catch (IOException e) {
                throw new IllegalStateException("cannot pack the log files", e);
            }
        }
        return packed;
    }

    private static File packedFile(Context context) {
        return new File(new File(context.getCacheDir(), LOG_DIRECTORY), PACKED_NAME);
    }

    private static synchronized File pack(Context context) throws IOException {
        File packed = packedFile(context);
        File parent = packed.getParentFile();
        if (!parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        File[] logs = getLogDirectory(context).listFiles(File::isFile);
        if (logs == null) {
            logs = new File[0];
        }
        Arrays.sort(logs);
        byte[] buffer = new byte[8192];
        try (OutputStream out = new GZIPOutputStream(new FileOutputStream(packed))) {
            for (File log : logs) {
                try (InputStream in = new FileInputStream(log)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
        return packed;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File packed;
        try {
            packed = pack(getContext());
        } catch (IOException e) {
            return null;
        }
        String[] columns = projection != null ? projection : new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            if (OpenableColumns.DISPLAY_NAME.equals(columns[i])) {
                row[i] = uri.getLastPathSegment();
            } else if (OpenableColumns.SIZE.equals(columns[i])) {
                row[i] = packed.length();
            }
        }
        MatrixCursor cursor = new MatrixCursor(columns, 1);
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (!"r".equals(mode)) {
            throw new FileNotFoundException("the log can only be read");
        }
        try {
            return ParcelFileDescriptor.open(pack(getContext()), ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
    }

    @Override
    public String getType(Uri uri) {
        return "application/x-gzip";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("the log is read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the log is read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the log is read-only");
    }
}
