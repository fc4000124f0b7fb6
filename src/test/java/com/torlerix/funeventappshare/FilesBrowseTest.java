/*
 * Robolectric tests of the files screen against a Dropbox folder holding a subfolder, a GIF, a
 * text file named clip.mp4 and twelve photos, with an event server supplying the event's settings.
 * Two shadows replace MediaStore bitmap loading and GIF decoding, so that undecodable files fail
 * and GIF sizes come from the header. Helpers open the files screen through the launcher and tap a
 * row, then wait for its popup. Others dispatch multi-pointer touch events for the gesture test.
 * Each test starts from the folder made in setUp and stops the event server in tearDown.
 */
package com.torlerix.funeventappshare;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.*;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.*;

import javax.imageio.ImageIO;

/** Browsing the Dropbox folder, opening its files in the popup, and the photo's gestures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp", shadows = {FilesBrowseTest.DecodingMedia.class, FilesBrowseTest.GifMovie.class})
public class FilesBrowseTest {
    // The order matters: the permission results arrays passed in the denial test follow it index
    // by index.
    private static final String[] STORAGE = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    // Granted permissions and shown popups are tracked on this application's shadow.
    private final Application context = RuntimeEnvironment.getApplication();
    // Starts with the three non-photo entries; setUp appends the twelve photo names, so it ends as
    // the 15 names the listing is expected to show, in order.
    private final List<String> entries = new ArrayList<>(List.of("album", "anim.gif", "clip.mp4"));
    private AppFixture app;
    private FilesActivity files;

    /** Decodes the file, throwing as SDK 35's does when it can't (Robolectric's gives a blank 100x100 bitmap). */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        /**
         * For the text written to p03.jpg, decodeStream yields null, so the popup receives an
         * IOException; try-with-resources closes the stream on both paths.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return Optional.ofNullable(BitmapFactory.decodeStream(in)).orElseThrow(() -> new IOException("not an image"));
            }
        }
    }

    /** A GIF's size from its header, null when it is no GIF (Robolectric has no Movie decoder; frames are not drawn). */
    @Implements(Movie.class)
    public static class GifMovie {
        /**
         * Per-Movie size, filled by decodeStream on the new Movie's shadow and read back by
         * width() and height().
         */
        private int width, height;

        @Implementation
        protected static Movie decodeStream(InputStream in) throws IOException {
            // The first 10 bytes are the 3-byte GIF signature, a 3-byte version, then width and
            // height as 16-bit little-endian values at offsets 6 and 8.
            byte[] header = in.readNBytes(10);
            // Any other signature gets null, as with the "not a gif" text, after which the test
            // expects movieWidth 0.
            if (!new String(header, 0, 3).equals("GIF")) return null;
            // A Movie is built through its long-argument constructor so that a shadow instance
            // exists to hold the size.
            Movie movie = org.robolectric.util.ReflectionHelpers.callConstructor(Movie.class,
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(long.class, 1L));
            GifMovie shadow = org.robolectric.shadow.api.Shadow.extract(movie);
            // Low byte first: an 8x8 GIF has bytes 6 and 7 equal to 8 and 0, so width = 8 | 0 << 8
            // = 8, the value the GIF test expects.
            shadow.width = (header[6] & 0xff) | (header[7] & 0xff) << 8;
            shadow.height = (header[8] & 0xff) | (header[9] & 0xff) << 8;
            return movie;
        }

        @Implementation
        protected int width() {
            return width;
        }

        @Implementation
        protected int height() {
            return height;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Every test starts from this account and folder content.
        app = new AppFixture(temp.getRoot()).account("ana@example.com", "Ana", "PRO");
        for (int i = 1; i <= 12; i++) {
            // For i = 1, "p01.jpg" lands at index 3, so entries.get(i + 2) is the name just added;
            // odd i give JPEG, even i PNG, matching photo()'s format choice by extension.
            entries.add(String.format("p%02d.%s", i, i % 2 == 0 ? "png" : "jpg"));
            // Only p01.jpg is 300x100 red, which the popup and gesture tests measure; the other
            // photos are 40x30 green.
            AppFixture.photo(new File(app.dropbox, entries.get(i + 2)), i == 1 ? 300 : 40, i == 1 ? 100 : 30, i == 1 ? Color.RED : Color.GREEN);
        }
        for (String photo : new String[]{"album/a1.jpg", "album/a2.png"}) {
            AppFixture.photo(new File(app.dropbox, photo), 20, 20, Color.BLUE);
        }
        // A real 8x8 GIF written by ImageIO, whose header GifMovie reads.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "gif", new File(app.dropbox, "anim.gif"));
        // The tests look only at the row's play icon and the popup's video view, not at playback.
        AppFixture.write(new File(app.dropbox, "clip.mp4"), "not really a video");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Launcher, files button, files screen; waits for the event and the listing. */
    private void openFiles(String json) throws Exception {
        // The json argument is empty or starts with a comma, since it is appended after the url
        // field inside one object.
        app.event("{\"url\":\"https://example.com/ev\"" + json + "}");
        UserActivity user = app.launch().get();
        user.findViewById(R.id.files_button).performClick();
        files = AppFixture.follow(user, FilesActivity.class).get();
        // Waits until the event's url is loaded, the adapter holds all 15 entries and at least one
        // row is laid out, so later lookups see the full listing.
        AppFixture.settle(() -> files.event.getUrl().length() > 0 && files.filesAdapter.getItemCount() == 15 && list(files).getChildCount() > 0);
    }

    private static RecyclerView list(FilesActivity activity) {
        return activity.findViewById(R.id.files_list);
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.text)).getText().toString();
    }

    private static View row(FilesActivity activity, String name) {
        RecyclerView list = list(activity);
        // Searches only rows laid out as children; get() throws NoSuchElementException when no
        // laid-out row has that text.
        return IntStream.range(0, list.getChildCount()).mapToObj(list::getChildAt).filter(row -> name.equals(name(row))).findFirst().get();
    }

    /** Taps the row with the permissions granted; the popup's content. */
    private View show(String name) {
        // Granting storage first keeps the click off the rationale path, which is tested
        // separately.
        shadowOf(context).grantPermissions(STORAGE);
        row(files, name).performClick();
        // Matching mediaFile's name keeps a file left from an earlier show from satisfying the
        // wait.
        AppFixture.settle(() -> popup() != null && files.mediaFile != null && files.mediaFile.getName().equals(name));
        return popup().getContentView();
    }

    private PopupWindow popup() {
        PopupWindow popup = shadowOf(context).getLatestPopupWindow();
        // A dismissed popup can still be the latest one, so only a showing popup is returned and
        // null means closed.
        return popup != null && popup.isShowing() ? popup : null;
    }

    @Test
    public void listsAllPagesWithThumbnailsAndOpensFoldersAndTheEventUrl() throws Exception {
        // gridEnabled is expected to switch the list to a GridLayoutManager.
        openFiles(",\"gridEnabled\":true");
        RecyclerView list = list(files);
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        // The tall qualifier leaves room for all 15 children, which the next lines index 0 to 14.
        AppFixture.settle(() -> list.getChildCount() == 15);
        assertEquals(entries, IntStream.range(0, 15).mapToObj(i -> name(list.getChildAt(i))).collect(Collectors.toList()));
        // Indices 3 to 14 are the twelve photos; the folder, GIF and clip rows are not required to
        // get a thumbnail.
        AppFixture.settle(() -> IntStream.range(3, 15).allMatch(i -> ((ImageView) list.getChildAt(i).findViewById(R.id.image)).getDrawable() != null));
        assertShown(row(files, "clip.mp4"), View.VISIBLE, R.id.imagePlay);
        assertShown(row(files, "p01.jpg"), View.GONE, R.id.imagePlay);
        // The clip's name must fit on one line in the grid's narrow cells.
        assertEquals(1, ((TextView) row(files, "clip.mp4").findViewById(R.id.text)).getLineCount()); // readable in 3 columns

        // Opening a folder starts a second FilesActivity for "/album" instead of relisting the
        // first.
        row(files, "album").performClick();
        FilesActivity album = AppFixture.follow(files, FilesActivity.class).get();
        AppFixture.settle(() -> list(album).getChildCount() == 2);
        assertEquals("/album", album.path);
        assertEquals("a2.png", name(list(album).getChildAt(1)));

        TextView url = files.findViewById(R.id.event_url);
        assertEquals("https://example.com/ev", url.getText().toString());
        url.performClick();
        // Tapping the event url must start an ACTION_VIEW intent with the url as its data.
        Intent view = shadowOf(files).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/ev", view.getDataString());
    }

    @Test
    public void photoPopupShowsButtonsOverlayAndWatermarkAndCloses() throws Exception {
        // A new ARGB_8888 bitmap starts at 0, fully transparent, so only pixel 0 is opaque.
        Bitmap overlay = Bitmap.createBitmap(4, 1, Bitmap.Config.ARGB_8888);   // opaque blue left, transparent rest
        overlay.setPixel(0, 0, Color.BLUE);
        // Written to the app's private files before launch, because UserActivity.onCreate reads
        // overlay.png into overlayBitmaps only then.
        try (FileOutputStream out = new FileOutputStream(context.getFileStreamPath("overlay.png"))) {
            overlay.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // With SMS off and no WhatsApp flag, those buttons are gone; overlayEnabled and
        // watermarkMode 2 make the saved copy carry the overlay and the watermark.
        openFiles(",\"emailEnabled\":true,\"smsEnabled\":false,\"printEnabled\":true,\"overlayEnabled\":true,\"watermarkMode\":2");
        View popup = show("p01.jpg");
        // The popup shows p01 at its full 300 px width.
        assertEquals(300, ((BitmapDrawable) ((ImageView) popup.findViewById(R.id.foto)).getDrawable()).getBitmap().getWidth());
        assertShown(popup, View.VISIBLE, R.id.foto, R.id.buttonEmailPrincipal, R.id.buttonImprimirPrincipal);
        assertShown(popup, View.GONE, R.id.buttonSMS, R.id.buttonWhatsAppPrincipal);

        // The checks read the saved file, so they see the composed result rather than the view.
        Bitmap saved = BitmapFactory.decodeFile(files.mediaFile.getPath());
        // Stretched over 300 px, each of the overlay's 4 pixels covers 75, so x = 10 lies under
        // the blue one and x = 290 under a transparent one.
        assertTrue(near(Color.BLUE, saved.getPixel(10, 50)));   // the overlay
        assertTrue(near(Color.RED, saved.getPixel(290, 50)));   // the photo, outside the watermark
        assertFalse(near(Color.RED, saved.getPixel(150, 50)));   // the watermark's square is x 100..200

        // Keeps the adapter's item list object; closing the popup must replace it, checked by
        // identity rather than content.
        Object listed = files.filesAdapter.items;
        popup.findViewById(R.id.floatingActionButtonCerrar).performClick();
        assertNull(popup());
        AppFixture.settle(() -> files.filesAdapter.items != listed);   // listed again on dismiss

        // DecodingMedia now throws for p03.jpg, and the popup is still expected to show the image
        // view.
        AppFixture.write(new File(app.dropbox, "p03.jpg"), "not a photo");
        assertShown(show("p03.jpg"), View.VISIBLE, R.id.foto);   // shown empty, no overlay or watermark
    }

    @Test
    public void gifAndVideoShowInTheirViews() throws Exception {
        // printEnabled false hides the print button in the GIF popup.
        openFiles(",\"printEnabled\":false");
        View popup = show("anim.gif");
        assertEquals(8, ((GifView) popup.findViewById(R.id.GifImageView)).movieWidth);
        assertShown(popup, View.VISIBLE, R.id.GifImageView);
        assertShown(popup, View.INVISIBLE, R.id.foto, R.id.videoView);
        assertShown(popup, View.GONE, R.id.buttonImprimirPrincipal);
        popup.findViewById(R.id.floatingActionButtonCerrar).performClick();
        // After closing, the GIF is replaced by text, so GifMovie returns null for it.
        AppFixture.write(new File(app.dropbox, "anim.gif"), "not a gif");
        assertEquals(0, ((GifView) show("anim.gif").findViewById(R.id.GifImageView)).movieWidth);
        // Closes this popup directly before the clip is opened.
        popup().dismiss();
        // Only checks that a GifView built with an empty attribute set does not throw.
        new GifView(context, Robolectric.buildAttributeSet().build());   // no attributes, no GIF

        // The clip goes to the video view, while the image and GIF views turn invisible rather
        // than gone.
        popup = show("clip.mp4");
        assertShown(popup, View.VISIBLE, R.id.videoView);
        assertShown(popup, View.INVISIBLE, R.id.foto, R.id.GifImageView);
    }

    @Test
    public void deniedPermissionAsksWithRationaleAndDownloadsOnlyWhenGranted() throws Exception {
        // No permission is granted here, so tapping a photo first shows the rationale dialog.
        openFiles("");
        row(files, "p02.png").performClick();
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's work runs through the main looper before the request is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(files).getLastRequestedPermission();
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(request.requestedPermissions));

        int no = PackageManager.PERMISSION_DENIED, yes = PackageManager.PERMISSION_GRANTED;
        // One denied entry is enough for the denial toast and no popup.
        files.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{yes, no});
        assertEquals(files.getString(R.string.permiso_denegado), ShadowToast.getTextOfLatestToast());
        assertNull(popup());
        // With both granted, the download goes ahead and the popup opens for p02.png.
        files.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{yes, yes});
        AppFixture.settle(() -> popup() != null);
        assertEquals("p02.png", files.mediaFile.getName());
    }

    @Test
    public void missingFileAndMissingFolderShowToasts() throws Exception {
        openFiles("");
        // Deleted after listing, so the row is still there but its download fails with this
        // literal toast text.
        assertTrue(new File(app.dropbox, "p03.jpg").delete());
        shadowOf(context).grantPermissions(STORAGE);
        row(files, "p03.jpg").performClick();
        AppFixture.settle(() -> "An error has occurred".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(popup());

        // A FilesActivity on a path absent from the folder is expected to show the download-error
        // toast.
        Robolectric.buildActivity(FilesActivity.class, FilesActivity.createIntent(files, "/missing")).setup();
        AppFixture.settle(() -> files.getString(R.string.error_descarga).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pinchZoomsDragStaysInsideAndTapClicks() throws Exception {
        openFiles("");
        TouchImageView foto = show("p01.jpg").findViewById(R.id.foto);
        AppFixture.settle(() -> foto.getWidth() > 0);
        AtomicInteger clicks = new AtomicInteger();
        foto.setOnClickListener(v -> clicks.incrementAndGet());
        // The whole gesture is centred on the view.
        float x = foto.getWidth() / 2f, y = foto.getHeight() / 2f;
        // ACTION_POINTER_INDEX_SHIFT puts pointer index 1 into the action, so POINTER_DOWN and
        // POINTER_UP refer to the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(foto, MotionEvent.ACTION_DOWN, x - 125, y);
        // The fingers start 250 px apart and spread to 300 and then 500, doubling the span; the
        // test expects the scale above 1.5.
        touch(foto, MotionEvent.ACTION_POINTER_DOWN | second, x - 125, y, x + 125, y);
        touch(foto, MotionEvent.ACTION_MOVE, x - 150, y, x + 150, y);
        touch(foto, MotionEvent.ACTION_MOVE, x - 250, y, x + 250, y);
        touch(foto, MotionEvent.ACTION_POINTER_UP | second, x - 250, y, x + 250, y);
        touch(foto, MotionEvent.ACTION_UP, x - 250, y);
        assertTrue(foto.saveScale > 1.5f);
        float zoomed = transX(foto);

        // After a +1000 px drag the translation is 0, so the image's left edge sits on the view's.
        drag(foto, x, y, 1000);   // the image's left edge stops at the view's
        assertNotEquals(zoomed, transX(foto), 0.5f);
        assertEquals(0, transX(foto), 0.5f);
        drag(foto, x, y, -1000);   // its right edge stops at the view's
        // The right limit is viewWidth minus the scaled width; with viewWidth 1000 and a scaled
        // width of 1600 it is -600.
        assertEquals(foto.viewWidth - foto.origWidth * foto.saveScale, transX(foto), 0.5f);
        // Neither the pinch nor the drags may count as a click.
        assertEquals(0, clicks.get());

        touch(foto, MotionEvent.ACTION_DOWN, x, y);
        // A 2 px by 1 px move between down and up still counts as a tap; idling runs the click
        // work posted to the main looper.
        touch(foto, MotionEvent.ACTION_UP, x + 2, y + 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, clicks.get());
    }

    private static void drag(View view, float x, float y, float dx) {
        // The clock moves on one second before each drag, so it starts well apart from the
        // previous gesture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x + dx, y);
        touch(view, MotionEvent.ACTION_UP, x + dx, y);
    }

    private static float transX(TouchImageView view) {
        float[] values = new float[9];
        // getValues fills the 3x3 matrix row by row; MTRANS_X is the horizontal translation.
        view.matrix.getValues(values);
        return values[Matrix.MTRANS_X];
    }

    /** Dispatches a touch event with one pointer per (x, y) pair. */
    private static void touch(View view, int action, float... xy) {
        // Each (x, y) pair becomes a pointer with ids 0, 1 and so on; an odd trailing value is
        // dropped by the integer division.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; meta state, buttons, device and flags are 0,
        // precisions are 1, and the source is the touchscreen.
        MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        view.dispatchTouchEvent(event);
        // recycle returns the event to MotionEvent's pool once it has been dispatched.
        event.recycle();
    }

    private static void assertShown(View root, int visibility, int... ids) {
        for (int id : ids) {
            // The resource entry name is the failure message, so a failure names the view.
            assertEquals(root.getResources().getResourceEntryName(id), visibility, root.findViewById(id).getVisibility());
        }
    }

    private static boolean near(int a, int b) {
        // Sums the red, green and blue differences and ignores alpha: pure red against (230, 20,
        // 10) gives 25 + 20 + 10 = 55, which counts as near.
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b)) < 60;
    }
}
