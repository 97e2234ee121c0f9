// Stand-in for the device's call log (the host's part: the real CallLogProvider can't be had under
// Robolectric). A ContentProvider over an in-memory SQLite database, registered by Host under the
// authority "call_log" (CallLog.AUTHORITY): table calls (_id, number, date, duration, type,
// subscription_id) at content://call_log/calls and content://call_log/calls/<id>. query honours
// projection, selection, selectionArgs and sortOrder; reading needs READ_CALL_LOG as on a device;
// every change notifies observers of content://call_log/calls (and its descendants).
package host;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallLogProvider extends ContentProvider {
    private SQLiteOpenHelper db;

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) { // name null: in memory
            @Override
            public void onCreate(SQLiteDatabase d) {
                d.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT,"
                        + " date INTEGER, duration INTEGER, type INTEGER, subscription_id TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int from, int to) {
            }
        };
        return true;
    }

    /** The selection for uri: content://call_log/calls (all rows) or .../calls/ID (that row too). */
    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().isEmpty() || !"calls".equals(uri.getPathSegments().get(0))) {
            throw new IllegalArgumentException("unknown URI " + uri);
        }
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        String byId = "_id = " + Long.parseLong(uri.getPathSegments().get(1));
        return selection == null || selection.isEmpty() ? byId : byId + " AND (" + selection + ")";
    }

    private static final Uri CALLS = Uri.parse("content://call_log/calls");

    private void changed() {
        getContext().getContentResolver().notifyChange(CALLS, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (getContext().checkCallingOrSelfPermission(Manifest.permission.READ_CALL_LOG)
                != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Permission Denial: reading the call log requires READ_CALL_LOG");
        }
        Cursor c = db.getReadableDatabase().query("calls", projection, where(uri, selection), selectionArgs,
                null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        where(uri, null);
        long id = db.getWritableDatabase().insertOrThrow("calls", null, values);
        changed();
        return ContentUris.withAppendedId(CALLS, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int n = db.getWritableDatabase().update("calls", values, where(uri, selection), selectionArgs);
        if (n > 0) changed();
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int n = db.getWritableDatabase().delete("calls", where(uri, selection), selectionArgs);
        if (n > 0) changed();
        return n;
    }

    /** Every row, column -> value, for the console's saved device (the host reads its own table: no permission check). */
    JSONArray rows() throws JSONException {
        JSONArray out = new JSONArray();
        try (Cursor c = db.getReadableDatabase().query("calls", null, null, null, null, null, "_id")) {
            while (c.moveToNext()) {
                JSONObject row = new JSONObject();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    if (c.getType(i) == Cursor.FIELD_TYPE_INTEGER) row.put(c.getColumnName(i), c.getLong(i));
                    else if (c.getType(i) != Cursor.FIELD_TYPE_NULL) row.put(c.getColumnName(i), c.getString(i));
                }
                out.put(row);
            }
        }
        return out;
    }

    @Override
    public void shutdown() {
        db.close();
    }

    @Override
    public String getType(Uri uri) {
        return uri.getPathSegments().size() < 2 ? "vnd.android.cursor.dir/calls" : "vnd.android.cursor.item/calls";
    }
}
