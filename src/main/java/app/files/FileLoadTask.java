/*
 * Background task that turns a content or file Uri string into an absolute path on disk, opens
 * that file and passes its stream to the h0 object built from the service, whose return value
 * becomes the task result. doInBackground takes the Uri string as args[0] and a folder name as
 * args[1], and the target path is folder + "/" + file name. Any caught exception is kept in the
 * error field. onPostExecute, which runs on the main thread, reports either the error or the
 * result through ResultCallback.
 */
package app.files;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileLoadTask extends AsyncTask<String, Void, b.b.a.b0.h.h> {

    private final Context context;
     /**
      * Set only on the background thread and read in onPostExecute. A non-null value takes
      * priority over any result.
      */
     private Exception error;
    private final b.b.a.b0.a_2 service;
    private final FileLoadTask.ResultCallback callback;

    @Override
    protected b.b.a.b0.h.h doInBackground(String... args) {
        Uri contentUri = Uri.parse(args[0]);

        // The code below should get the absolute path on disk of the content Uri

        String absolutePath = null;

        // Document Uris are resolved by their provider authority. Any other authority leaves the
        // path null.
        if (DocumentsContract.isDocumentUri(this.context, contentUri)) {
            if ("com.android.externalstorage.documents".equals(contentUri.getAuthority())) {
                // External storage ids look like "primary:Download/a.jpg", which gives <external
                // storage>/Download/a.jpg. A non-primary volume leaves the path null.
                String docId = DocumentsContract.getDocumentId(contentUri);
                String[] split = docId.split(":");
                String type = split[0];

                if ("primary".equalsIgnoreCase(type)) {
                    absolutePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents" .equals(contentUri.getAuthority())) {
                String id = DocumentsContract.getDocumentId(contentUri);
                // The downloads id is parsed as a number. A non-numeric id leaves the path null and
                // is reported as the error.
                try {
                    Uri downloadsUri = ContentUris.withAppendedId(Uri. parse("content://downloads/public_downloads" ), Long.valueOf(id));
                    absolutePath = AppState.getDataColumn(this.context, downloadsUri, null, null);
                } catch (NumberFormatException e) {
                    error = e;
                }
            } else if ("com.android.providers.media.documents" .equals(contentUri.getAuthority())) {
                String docId = DocumentsContract.getDocumentId(contentUri);
                String[] split = docId.split(":");
                String type = split[0];

                // The part before the colon picks the MediaStore table and the part after it is
                // the row _id. For example, "image:42" queries Images with _id=42. Any other type
                // leaves mediaUri null.
                Uri mediaUri = null;
                if ("image" .equals(type)) {
                    mediaUri = MediaStore.Images.Media. EXTERNAL_CONTENT_URI;
                } else if ("video" .equals(type)) {
                    mediaUri = MediaStore.Video.Media. EXTERNAL_CONTENT_URI;
                } else if ("audio" .equals(type)) {
                    mediaUri = MediaStore.Audio.Media. EXTERNAL_CONTENT_URI;
                }

                String selection = "_id=?" ;
                String[] selectionArgs = new String[] {
                        split[1]
                };

                absolutePath = AppState.getDataColumn(this.context, mediaUri, selection, selectionArgs);
            }
        } else if ("content".equalsIgnoreCase(contentUri.getScheme()))  {
            absolutePath = AppState.getDataColumn(this.context, contentUri, null, null);
        } else if ("file".equalsIgnoreCase(contentUri.getScheme()))  {
            absolutePath = contentUri.getPath();
        }

        File inputFile = null;

        if (absolutePath != null) {
            inputFile = new File(absolutePath);
        }

        // With no resolved path nothing is read, and null is returned unless an error was
        // recorded.
        if (inputFile != null) {
            String folderName = args[1];
            String fileName = inputFile.getName();

            try {
                try (final InputStream in = new FileInputStream(inputFile)) {
                    b.b.a.b0.h.h0 uploader = new b.b.a.b0.h.h0(this.service.a,
                            new b.b.a.b0.h.a_2.a_3(folderName + "/" + fileName));
                    uploader.b.b_4 = b.b.a.b0.h.p0.b_4;
                    return uploader.a(in);
                }
            } catch ( b.b.a.h | IOException e) {
                error = e;
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(b.b.a.b0.h.h result) {

        super.onPostExecute(result);

        // The error is checked first. A null result without an error, such as from an unresolved
        // path, still reaches onError, with null as its argument.
        if (error != null) {
            callback.onError(error);
        } else if (result != null) {
            callback.onComplete(result);
        } else {
            callback.onError(null);
        }
    }

    public interface ResultCallback {
        void onComplete(b.b.a.b0.h.h result);

        void onError(Exception exception);
    }

    public FileLoadTask(final Context ctx,
                        final b.b.a.b0.a_2 client,
                        final FileLoadTask.ResultCallback callback) {
        this.context = ctx;
        this.service = client;
        this.callback = callback;
    }
}
