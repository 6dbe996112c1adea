/*
 * Stand-in for the phone's contacts provider (ContactsContract.AUTHORITY), which Robolectric, the
 * app's host here, does not have. SQLite-backed; it answers only the queries the app makes:
 * Contacts.CONTENT_URI (with its "_id limit a,b" sort order), Data.CONTENT_URI by contact id and
 * mimetype (name, phone, photo), PhoneLookup.CONTENT_FILTER_URI/<number> (numbers compared as
 * PhoneNumberUtils.compare does), and CommonDataKinds.Phone.CONTENT_URI by "display_name like ?".
 */
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.robolectric.Robolectric;

public class ContactsStandIn extends ContentProvider {

    private SQLiteDatabase db;

    /** Registers the stand-in under the contacts authority. */
    public static ContactsStandIn install() {
        return Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("create table contacts (_id integer primary key autoincrement, display_name text, phone text, photo blob)");
        return true;
    }

    /** Puts a contact in; phone and photo may be null. */
    public long add(String name, String phone, byte[] photo) {
        ContentValues values = new ContentValues();
        values.put("display_name", name);
        values.put("phone", phone);
        values.put("photo", photo);
        return db.insert("contacts", null, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        if (path.get(0).equals("contacts")) {
            // Projection and selection are ignored, and _id and display_name always come back,
            // whereas the real provider returns the requested columns.
            return db.query("contacts", new String[]{"_id", "display_name"}, null, null, null, null, sortOrder);
        }
        if (path.get(0).equals("phone_lookup")) {
            return lookup(uri.getLastPathSegment(), projection);
        }
        if (path.size() > 1) {
            // CommonDataKinds.Phone.CONTENT_URI: "display_name like ?"
            return db.rawQuery("select phone as data1 from contacts where display_name like ? and phone is not null", selectionArgs);
        }
        // Data.CONTENT_URI: "contact_id=? and mimetype= ?"
        String mimetype = selectionArgs[1];
        // Any mimetype that is neither name nor phone_v2 is answered with the photo column, unlike
        // the real provider, which matches rows by exact mimetype.
        String column = mimetype.endsWith("/name") ? "display_name" : mimetype.endsWith("/phone_v2") ? "phone" : "photo";
        String as = column.equals("photo") ? "data15" : "data1";
        return db.rawQuery("select _id, " + column + " as " + as + " from contacts where _id = ? and " + column + " is not null",
                new String[]{selectionArgs[0]});
    }

    private Cursor lookup(String number, String[] projection) {
        MatrixCursor result = new MatrixCursor(projection);
        Cursor c = db.rawQuery("select _id, display_name, phone, photo is not null from contacts where phone is not null", null);
        while (c.moveToNext()) {
            if (PhoneNumberUtils.compare(number, c.getString(2))) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    if (projection[i].equals(ContactsContract.PhoneLookup.DISPLAY_NAME)) {
                        row[i] = c.getString(1);
                    } else if (projection[i].equals(ContactsContract.PhoneLookup._ID)) {
                        row[i] = c.getLong(0);
                    } else if (projection[i].equals(ContactsContract.PhoneLookup.PHOTO_THUMBNAIL_URI) && c.getInt(3) == 1) {
                        row[i] = photoUri(c.getLong(0)).toString();
                    }
                }
                result.addRow(row);
            }
        }
        c.close();
        return result;
    }

    private static Uri photoUri(long id) {
        return Uri.withAppendedPath(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(id)), "photo");
    }

    /** Opens a thumbnail URI given by the phone lookup. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Cursor c = db.rawQuery("select photo from contacts where _id = ?", new String[]{uri.getPathSegments().get(1)});
        if (!c.moveToFirst() || c.isNull(0)) {
            c.close();
            throw new FileNotFoundException(uri.toString());
        }
        try {
            File file = File.createTempFile("photo", ".png", getContext().getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(c.getBlob(0));
            }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (IOException e) {
            throw new FileNotFoundException(e.toString());
        } finally {
            c.close();
        }
    }

    @Override
    public String getType(Uri uri) {
        // For every URI the stub answers null here, unlike the contacts provider, which reports
        // MIME types for its URIs.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Insert, delete and update here change nothing, whereas the real provider writes contact
        // data.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
