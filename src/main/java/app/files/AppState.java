package app.files;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.dropbox.core.android.AuthActivity;
import com.squareup.picasso.Picasso;

/**
 * App statics: the Dropbox client, the user id of the sign-in, the image loader of the files list
 * and the file path behind a content Uri.
 */
public class AppState {
    public static b.b.a.b0.a_2 client;
    public static Picasso imageLoader;

    public static b.b.a.b0.a_2 getClient() {
        return client;
    }

    /** The UID of the sign-in result, or null when there is none. */
    public static String getSignInUid() {
        Intent result = AuthActivity.e;
        return result == null ? null : result.getStringExtra("UID");
    }

    /** Builds the image loader once, loading thumbnails through the given client. */
    public static Picasso getImageLoader(Context context, b.b.a.b0.a_2 client) {
        if (imageLoader == null) {
            imageLoader = new Picasso.Builder(context).addRequestHandler(new DropboxThumbnailDownloader(client)).build();
        }
        return imageLoader;
    }

    /** The _data column of the first row the Uri and selection give, or null. */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow("_data")) : null;
        } finally {
            cursor.close();
        }
    }
}
