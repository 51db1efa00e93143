// Stand-in for the wallet app's pay-record ContentProvider: in-memory rows of order_id, json_str, url_str.
package stub.wallet;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WalletPayRecordProvider extends ContentProvider {
    private static final String[] COLUMNS = {"order_id", "json_str", "url_str"};
    private static final List<String[]> rows = new ArrayList<>();

    /** For the host and tests: adds a pay record. */
    public static synchronized void add(String orderId, String json, String url) {
        rows.add(new String[]{orderId, json, url});
    }

    /** For the host and tests: removes all pay records. */
    public static synchronized void clear() {
        rows.clear();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        synchronized (WalletPayRecordProvider.class) {
            for (String[] row : rows) cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        add(values.getAsString("order_id"), values.getAsString("json_str"), values.getAsString("url_str"));
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (selectionArgs == null || selectionArgs.length == 0) return 0;
        int count = 0;
        synchronized (WalletPayRecordProvider.class) {
            for (Iterator<String[]> it = rows.iterator(); it.hasNext(); ) {
                if (selectionArgs[0] != null && selectionArgs[0].equals(it.next()[0])) {
                    it.remove();
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
