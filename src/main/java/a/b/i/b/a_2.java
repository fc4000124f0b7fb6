package a.b.i.b;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.dropbox.core.android.AuthActivity;
import com.squareup.picasso.Picasso;

import app.files.DropboxThumbnailDownloader;

/**
 * App statics: the Dropbox client, the user id of the sign-in, the image loader of the files list
 * and the file path behind a content Uri.
 */
public class a_2 {
    public static b.b.a.b0.a_2 a_4;
    public static Picasso imageLoader;

    public static b.b.a.b0.a_2 l() {
        return a_4;
    }

    /** The UID of the sign-in result, or null when there is none. */
    public static String r() {
        Intent result = AuthActivity.e;
        return result == null ? null : result.getStringExtra("UID");
    }

    /** Builds the image loader once, loading thumbnails through the given client. */
    public static Picasso u(Context context, b.b.a.b0.a_2 client) {
        if (imageLoader == null) {
            imageLoader = new Picasso.Builder(context).addRequestHandler(new DropboxThumbnailDownloader(client)).build();
        }
        return imageLoader;
    }

    /** The _data column of the first row the Uri and selection give, or null. */
    public static String o(Context context, Uri uri, String selection, String[] selectionArgs) {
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
