package com.veltevio.sdk.plugin.main.dynamic;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;

/**
 * Provider that passes insert, query and openFile on to the URI from getRealUri; delete, update
 * and getType are answered locally.
 */
public class StubContentProvider extends ContentProvider {

    private static final String TAG = StubContentProvider.class.getSimpleName();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes are never passed on; this always reports zero rows.
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final Uri realUri = getRealUri(uri);
        return getContext().getContentResolver().insert(realUri, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final Uri realUri = getRealUri(uri);
        return getContext().getContentResolver().query(realUri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates are never passed on; this always reports zero rows.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        final Uri realUri = getRealUri(uri);
        return getContext().getContentResolver().openFileDescriptor(realUri, mode);
    }

    /**
     * Every forwarding call depends on this mapping, and its result goes straight to the resolver.
     */
    private Uri getRealUri(Uri uri) {
        // The first path segment is the real authority; the rest of the path and the query stay.
        java.util.List<String> segments = uri.getPathSegments();
        Uri.Builder builder = new Uri.Builder().scheme(uri.getScheme()).authority(segments.get(0));
        for (String segment : segments.subList(1, segments.size())) {
            builder.appendPath(segment);
        }
        return builder.encodedQuery(uri.getEncodedQuery()).build();
    }
}
