/*
 * Downloads one item on a background thread into the public Downloads folder, then on the UI
 * thread shows it in a full-screen popup with sharing buttons. doInBackground builds a file name,
 * checks that it stays inside that folder, streams bytes through apiClient into the file and asks
 * the media scanner to index it; failures are stored in the error field instead of being thrown.
 * onPostExecute reads that field, dismisses the progress dialog held by the callback, and for a
 * file picks a GIF, image or video viewer by extension, possibly drawing an overlay and a
 * watermark into the saved file.
 */
package app.files;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.Toast;
import android.widget.VideoView;

import com.torlerix.funeventappshare.FilesActivity;
import com.torlerix.funeventappshare.GifView;
import com.torlerix.funeventappshare.R;
import com.torlerix.funeventappshare.TouchImageView;
import com.torlerix.funeventappshare.UserActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The input is the item to fetch and the result is the saved File or null; because failures come
 * back through error, onPostExecute checks that field before looking at the result.
 */
public class DownloadFileTask extends AsyncTask<b.b.a.b0.h.h, Void, File> {

    public final Context context;
    public final b.b.a.b0.a_2 apiClient;
    public final DownloadCallback callback;

    public Exception error;

    public interface DownloadCallback {
    }

    public DownloadFileTask(Context context,
                            b.b.a.b0.a_2 apiClient,
                            DownloadCallback callback) {
        this.context = context;
        this.apiClient = apiClient;
        this.callback = callback;
    }

    @Override
    public File doInBackground(b.b.a.b0.h.h... params) {
        try {
            b.b.a.b0.h.h metadata = params[0];

            // Create a new file in the public downloads directory
            File downloadsDirectory = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS);
            String lowerName=metadata.a_4.toLowerCase();
            // Lowercasing first means .GIF.MP4 is caught too, and the rename moves the first dot,
            // which onPostExecute uses to find the extension, in front of mp4: party.gif.mp4
            // becomes party_gif.mp4 with extension mp4, while unchanged it would yield gif.mp4 and
            // match no viewer.
            String fileName=lowerName.replace(".gif.mp4","_gif.mp4");
            File file = new File(downloadsDirectory, fileName);
            // Canonical paths resolve segments such as .., so a name like ../x.jpg resolves
            // outside Downloads, fails the prefix test and stops the task with an error; the
            // trailing separator keeps a sibling folder whose name merely starts the same way from
            // passing.
            String basePath = downloadsDirectory.getCanonicalPath() + File.separator;
            if (!file.getCanonicalPath().startsWith(basePath)) {
                error = new IllegalArgumentException("Invalid file name: " + fileName);
                return null;
            }

            if (!downloadsDirectory.exists()) {
                if (!downloadsDirectory.mkdirs()) {
                    error = new RuntimeException("Unable to create directory: " +
                            downloadsDirectory);
                }
            } else if (!downloadsDirectory.isDirectory()) {
                error = new IllegalStateException("Download path is not a directory: "
                        + downloadsDirectory);
                return null;
            }

            // Download the file.
            try (OutputStream outputStream = new FileOutputStream(file)) {
                b.b.a.g<b.b.a.b0.h.h> downloader = apiClient.a.a(metadata.b_4, metadata.h_2);
                try {
                    byte[] buffer = new byte[16 * 1024];
                    // Write the contents to the output stream
                    b.b.a.a0.a_2.a(downloader.d(), outputStream, buffer);
                } catch (b.b.a.a0.a_2.f e) {
                    // Exceptions of this wrapper type are unwrapped so that their cause
                    // propagates, while a plain IOException is rethrown wrapped in b.b.a.q.
                    throw e.getCause();
                } catch (IOException e) {
                    throw new b.b.a.q(e);
                } finally {
                    // The finally block releases the downloader after a failed copy as well, and
                    // it runs before the file stream is closed.
                    downloader.close();
                }
            }

            // Tell android about the file
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // Broadcasting ACTION_MEDIA_SCANNER_SCAN_FILE with the file URI asks the system to
            // index the new file in the media store.
            intent.setData(Uri.fromFile(file));
            context.sendBroadcast(intent);

            return file;
        } catch (b.b.a.h | IOException e) {
            error = e;
        }

        return null;
    }

    @Override
    public void onPostExecute(File result) {
        super.onPostExecute(result);

        // The callback is cast to ProgressListener on both paths, so another DownloadCallback
        // would throw ClassCastException; its progress dialog is dismissed whether or not the
        // download worked.
        if (error != null) {
            ((ProgressListener) callback).progressDialog.dismiss();
            Log.e(FilesActivity.TAG, "Failed to download file.", error);
            Toast.makeText(((ProgressListener) callback).activity,
                    "An error has occurred",
                    Toast.LENGTH_SHORT)
                    .show();
        } else {
            ((ProgressListener) callback).progressDialog.dismiss();
            if (result != null) {

                FilesActivity activity = ((ProgressListener) callback).activity;
                activity.event.onFileDownloaded();

                // Contact fields are blanked only when a file was shown before and its name
                // differs, so reopening the same file, or the first file shown, keeps what was
                // typed.
                if (activity.mediaFile!=null && !activity.mediaFile.getName().equals(result.getName()))
                {
                    // clear the previous contact data when another file is shown
                    activity.event.firstNames[0]="";
                    activity.event.mobiles[0]="";
                    activity.event.emails[0]="";
                }
                activity.mediaFile=result;
                // The extension is everything after the first dot, lowercased: photo.JPG gives
                // jpg, while a name with no dot makes indexOf return -1, so substring(0) returns
                // the whole name and no branch below matches.
                String extension =result.getName().substring(result.getName().indexOf(".")+1).toLowerCase();
                View layout = activity.getLayoutInflater().inflate(R.layout.popup_imagen_layout, null);
                VideoView videoView=(VideoView) layout.findViewById(R.id.videoView);
                GifView gifView = (GifView) layout.findViewById(R.id.GifImageView);
                TouchImageView imagePopup=(TouchImageView) layout.findViewById(R.id.foto);

                Button buttonWhatsAppPrincipal=(Button) layout.findViewById(R.id.buttonWhatsAppPrincipal);
                Button buttonEmailPrincipal=(Button) layout.findViewById(R.id.buttonEmailPrincipal);
                Button buttonImprimirPrincipal=(Button) layout.findViewById(R.id.buttonImprimirPrincipal);

                Button buttonSoloGaleria=(Button) layout.findViewById(R.id.buttonSoloGaleria);
                buttonSoloGaleria.setVisibility(activity.event.galleryOnlyEnabled?View.VISIBLE:View.GONE);

                Button buttonSMS=(Button) layout.findViewById(R.id.buttonSMS);
                buttonSMS.setVisibility(activity.event.smsEnabled?View.VISIBLE:View.GONE);

                buttonEmailPrincipal.setVisibility(activity.event.emailEnabled?View.VISIBLE:View.GONE);

                buttonWhatsAppPrincipal.setVisibility(activity.event.whatsappEnabled?View.VISIBLE:View.GONE);

                Button closeButton=(Button) layout.findViewById(R.id.floatingActionButtonCerrar);

                // Each branch makes one viewer visible and sets the others INVISIBLE, so they keep
                // their space but draw nothing; other extensions leave the views as inflated.
                if (extension.equals("gif"))
                {
                    gifView.setVisibility(View.VISIBLE);
                    imagePopup.setVisibility(View.INVISIBLE);
                    videoView.setVisibility(View.INVISIBLE);
                    Uri fileUri = Uri.fromFile(result);
                    gifView.setGifImageUri(fileUri);
                }
                else if (extension.equals("jpg")||extension.equals("jpeg")||extension.equals("png"))
                {
                    gifView.setVisibility(View.INVISIBLE);
                    videoView.setVisibility(View.INVISIBLE);
                    imagePopup.setVisibility(View.VISIBLE);
                    imagePopup.setMaxZoom(6f);
                    imagePopup.minScale = 1;
                    Bitmap bitmap = null;
                    try {
                        // If loading fails the bitmap stays null, which skips the overlay and
                        // watermark steps and leaves the image view empty.
                        bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), Uri.fromFile(result));
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                    } catch (FileNotFoundException e) {
                        Log.d("","No se pudo cargar la foto");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    boolean incrustarJPG=activity.event.overlayEnabled;

                    if (incrustarJPG && UserActivity.overlayBitmaps[0]!=null && bitmap!=null) {
                        // The drawing goes onto a mutable ARGB_8888 copy, and the overlay is
                        // stretched to the photo's exact width and height, so its aspect ratio is
                        // not kept.
                        Bitmap tempBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        Canvas tempCanvas = new Canvas(tempBitmap);
                        Bitmap userBitmap = Bitmap.createScaledBitmap(UserActivity.overlayBitmaps[0], tempCanvas.getWidth(), tempCanvas.getHeight(), true);
                        tempCanvas.drawBitmap(userBitmap, 0, 0, null);
                        bitmap=tempBitmap;
                        // Saving over mediaFile, which is now the downloaded file, means the
                        // watermark step and later sharing use the image with the overlay.
                        activity.saveBitmapAsJpeg(bitmap,activity.mediaFile.getAbsolutePath());
                    }
                    imagePopup.setImageBitmap(bitmap);
                    //incrustar marca de agua si esa opcion esta habilitada
                    if (activity.event.watermarkMode==2 && bitmap!=null) {
                        //obtener la ruta del jpg generado
                        String filePathSaveLocal=activity.mediaFile.getAbsolutePath();
                        // The watermark step reads the file back from disk, so it builds on the
                        // overlaid version when that step ran.
                        Bitmap bmgif1 = BitmapFactory.decodeFile(filePathSaveLocal);
                        Bitmap bmgif2 = Bitmap.createBitmap(bmgif1.getWidth(), bmgif1.getHeight(), Bitmap.Config.ARGB_8888);
                        Bitmap bmTwo = BitmapFactory.decodeResource(activity.getResources(),R.drawable.marca);
                        Canvas comboImage = new Canvas(bmgif2);//metemos
                        comboImage.drawBitmap(bmgif1, 0f, 0f, null);//en un canvas y los retocamos
                        Paint paint = new Paint();
                        paint.setAlpha(200);

                        // The watermark is stretched into a centred square whose side is the
                        // shorter edge: for 1920x1080 the side is 1080 and it spans x 420 to 1500;
                        // for 1080x1920 it spans y 420 to 1500; a square photo takes the second
                        // branch with offset 0.
                        int tamPosImagenAgregar=bmgif1.getWidth() > bmgif1.getHeight()?bmgif1.getHeight():bmgif1.getWidth();
                        Rect  srcRect   = bmgif1.getWidth() > bmgif1.getHeight()?new Rect(0, 0, bmTwo.getWidth(), bmTwo.getHeight()):new Rect(0, 0, bmTwo.getWidth(), bmTwo.getHeight());
                        Rect  destRect  = bmgif1.getWidth() > bmgif1.getHeight()?new Rect((bmgif1.getWidth() -bmgif1.getHeight())/2 , 0, ((bmgif1.getWidth() -bmgif1.getHeight())/2 ) + tamPosImagenAgregar, tamPosImagenAgregar):
                                new Rect(0, (bmgif1.getHeight()-bmgif1.getWidth())/2, tamPosImagenAgregar, ((bmgif1.getHeight()-bmgif1.getWidth())/2)+tamPosImagenAgregar);
                        comboImage.drawBitmap(bmTwo,srcRect,destRect, paint);
                        // The watermarked image is saved over the file but not set on imagePopup,
                        // which keeps the bitmap set above.
                        activity.saveBitmapAsJpeg(bmgif2,filePathSaveLocal);

                    }

                }
                else if (extension.equals("mp4"))
                {
                    gifView.setVisibility(View.INVISIBLE);
                    videoView.setVisibility(View.VISIBLE);
                    imagePopup.setVisibility(View.INVISIBLE);
                    MediaController mediaController= new MediaController(activity);
                    videoView.setMediaController(mediaController);
                    videoView.setVideoURI(Uri.fromFile(result));
                    videoView.requestFocus();
                    videoView.start();

                }


                final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);

                // Elevation shows a shadow around the Popup on Lollipop and later
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    popupWindow.setElevation(20);
                }
                if (!activity.event.printEnabled) {
                    buttonImprimirPrincipal.setVisibility(View.GONE);
                }
                else {
                    buttonImprimirPrincipal.setVisibility(View.VISIBLE);
                    buttonImprimirPrincipal.setBackground(activity.getResources().getDrawable(R.drawable.ic_printer));
                }

                buttonImprimirPrincipal.setOnClickListener(new PrintOptionsClickListener(activity, popupWindow));
                buttonSoloGaleria.setOnClickListener(new ShareStartClickListener(activity, popupWindow));
                buttonEmailPrincipal.setOnClickListener(new ProcessingClickListener(activity, popupWindow));
                buttonWhatsAppPrincipal.setOnClickListener(new ReloadClickListener(activity, popupWindow));
                buttonSMS.setOnClickListener(new PhoneRequestClickListener(activity, popupWindow));
                closeButton.setOnClickListener(new DismissClickListener2(activity,popupWindow));
                popupWindow.setOnDismissListener(new RefreshOnDismissListener(activity));

                popupWindow.setAnimationStyle(R.style.popup_window_animation_in_out);

                popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 50);
                // Displaying the popup at the specified location, + offsets.
            }
        }
    }
}
