/*
 * Stand-in for the phone's media store ("media" authority), which Robolectric, the app's host
 * here, does not have: a picture file put in gets a content URI, and a query of that URI gives the
 * file's path in MediaStore.Images.Media.DATA.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

import org.robolectric.Robolectric;

public class GalleryStandIn extends ContentProvider {

    private final ArrayList<String> paths = new ArrayList<>();

    /** Registers the stand-in under the media authority. */
    public static GalleryStandIn install() {
        return Robolectric.setupContentProvider(GalleryStandIn.class, MediaStore.AUTHORITY);
    }

    /** Puts a picture in and returns its content URI. */
    public Uri add(File picture) {
        paths.add(picture.getPath());
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, paths.size());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor result = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        result.addRow(new Object[]{paths.get((int) ContentUris.parseId(uri) - 1)});
        return result;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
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
