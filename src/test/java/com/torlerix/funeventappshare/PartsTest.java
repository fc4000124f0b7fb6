/*
 * Exercises the supporting pieces under Robolectric: the contacts store's per-code CSV export, the
 * JSON request client against a local event server, the upload task fed through a test content
 * provider, the e-mail auto-complete field, and the parcelable event and view-option objects. Each
 * test builds its own state and shares only the application context. The temporary folder rule
 * gives the server and upload tests fresh directories that are removed after each test. Background
 * work is awaited by polling a shared outcome with AppFixture.settle.
 */
package com.torlerix.funeventappshare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Parcel;
import android.provider.DocumentsContract;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.files.ContactsStore;
import app.files.CountryPrefixes;
import app.files.EventData;
import app.files.FileLoadTask;
import app.files.JsonHttpRequest;
import app.files.ViewOptions;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Properties;

import eventserver.EventServer;

/** The parts the screens rest on: contacts, the event server calls, upload, the e-mail field, the event. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    /**
     * JUnit creates a new folder for each test method and deletes it afterwards, so files written
     * by one test never reach another.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void contactsAreExportedPerEventCode() {
        // Three rows under two codes, with the "otra" row inserted between the two "boda" rows, so
        // the export must filter by code.
        ContactsStore store = new ContactsStore();
        store.insertContact(context, "boda", "01/02/2026;Ana;+34600111222;;a.jpg", "");
        store.insertContact(context, "otra", "01/02/2026;Eva;+34600333444;;b.jpg", "");
        store.insertContact(context, "boda", "01/02/2026;Luis;+34600555666;;a.jpg", "");

        // The stored line "01/02/2026;Ana;+34600111222;;a.jpg" comes back prefixed with its
        // position and followed by ';' for the empty Rest column. Luis is the third insert but is
        // numbered 2, so numbering follows position within the export.
        String header = "Number;Date;First name;Mobile;e-mail;Photo Path;Rest\n";
        assertEquals(header + "1;01/02/2026;Ana;+34600111222;;a.jpg;\n2;01/02/2026;Luis;+34600555666;;a.jpg;\n",
                store.exportContacts(context, "boda"));
        // An unknown code still yields the header line, not an empty string.
        assertEquals(header, store.exportContacts(context, "nadie"));
    }

    @Test
    public void eventServerCallsGetSettingsPostOrdersAndReadErrors() throws Exception {
        File data = temp.newFolder();
        AppFixture.write(new File(data, "event.json"), "{\"code\":\"boda\",\"printEnabled\":true}");
        // Port 0 lets the server take a free port, which is read back with getPort to build the
        // URL.
        EventServer server = new EventServer(0, data);
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getPort() + "/";
            JSONObject settings = new JsonHttpRequest().request(url, "GET", new HashMap<String, String>());
            assertEquals("boda", new EventData(settings.getJSONObject("todo")).code);

            HashMap<String, String> order = new HashMap<>();
            order.put("type", "sms");
            order.put("phone1", "+34 600 111 222");
            assertEquals(1, new JsonHttpRequest().request(url, "POST", order).getInt("todo"));
            Properties stored = new Properties();
            stored.load(Files.newBufferedReader(new File(data, "orders/1.properties").toPath()));
            // The phone value is stored as sent, spaces included.
            assertEquals("+34 600 111 222", stored.getProperty("phone1"));

            order.remove("type");
            JsonHttpRequest refused = new JsonHttpRequest();
            // Without "type" the server refuses the order: request returns null and the server's
            // message is left in the result field.
            assertNull(refused.request(url, "POST", order));
            assertEquals("Order without type", refused.result.toString());

            // A single instance is reused after a success to show that later failures still return
            // null instead of throwing.
            JsonHttpRequest reused = new JsonHttpRequest();
            assertNotNull(reused.request(url, "GET", new HashMap<String, String>()));
            assertTrue(new File(data, "event.json").delete());
            assertNull(reused.request(url, "GET", new HashMap<String, String>()));   // 404
            AppFixture.write(new File(data, "event.json"), "{\"code\":");
            assertNull(reused.request(url, "GET", new HashMap<String, String>()));   // not JSON
            // An unparsable URL also gives null.
            assertNull(new JsonHttpRequest().request("no url", "GET", new HashMap<String, String>()));
        } finally {
            // Stopped in finally so a failed assertion still frees the port.
            server.stop();
        }
    }

    /** Content Uris whose _data column is a file path. */
    public static class PathProvider extends ContentProvider {
        /**
         * Nothing to set up; returning true reports a successful start.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{uri.getPath()});
            return cursor;
        }

        /**
         * Only query is used by the upload. The other operations return null or zero.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void fileLoadTaskUploadsAContentUriOverwritingAndReportsAnUnresolvedOne() throws Exception {
        Robolectric.setupContentProvider(PathProvider.class, "fotos");
        File root = temp.newFolder("dropbox");
        // Set before the client is built; the assertions below read the uploaded bytes from under
        // this folder.
        System.setProperty("dropbox.root", root.getPath());
        b.b.a.b0.a_2 client = new b.b.a.b0.a_2(new b.b.a.j("test", null, null, 0, null), "token");
        File photo = temp.newFile("foto.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2});
        // An existing file at the target path means the upload has to overwrite it.
        AppFixture.write(new File(root, "galeria/foto.jpg"), "old");
        // A one-slot array lets the anonymous callback store its outcome, since captured locals
        // must be effectively final.
        Object[] outcome = new Object[1];
        FileLoadTask.ResultCallback callback = new FileLoadTask.ResultCallback() {
            @Override
            public void onComplete(b.b.a.b0.h.h result) {
                outcome[0] = result;
            }

            @Override
            public void onError(Exception exception) {
                // Errors are kept as text so the assertions can compare the exception's toString.
                outcome[0] = "error " + exception;
            }
        };

        // The Uri is the authority followed by the absolute file path. The result path joins the
        // target folder and the file name: /galeria plus foto.jpg.
        new FileLoadTask(context, client, callback).execute("content://fotos" + photo.getPath(), "/galeria");
        AppFixture.settle(() -> outcome[0] != null);
        assertEquals("/galeria/foto.jpg", ((b.b.a.b0.h.h) outcome[0]).b_4);
        assertArrayEquals(new byte[]{1, 2}, Files.readAllBytes(new File(root, "galeria/foto.jpg").toPath()));

        outcome[0] = null;
        new FileLoadTask(context, client, callback).execute("http://example/foto.jpg", "/galeria");
        AppFixture.settle(() -> outcome[0] != null);
        // An http Uri cannot be resolved to a file, and the callback then receives a null
        // exception, giving "error null".
        assertEquals("error null", outcome[0]);

        // Registers a documents provider for the downloads authority so the next Uri is handled as
        // a document Uri. Its id "msf:12" (encoded %3A) is not numeric, so the task reports a
        // NumberFormatException.
        ResolveInfo downloads = new ResolveInfo();
        downloads.providerInfo = new ProviderInfo();
        downloads.providerInfo.authority = "com.android.providers.downloads.documents";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), downloads);
        outcome[0] = null;
        new FileLoadTask(context, client, callback).execute("content://com.android.providers.downloads.documents/document/msf%3A12", "/galeria");
        AppFixture.settle(() -> outcome[0] != null);
        assertTrue(outcome[0].toString().startsWith("error java.lang.NumberFormatException"));
    }

    @Test
    public void emailFieldFlagsBadAddressesAndSuggestsDomains() {
        EmailAutoCompleteEditText field = new EmailAutoCompleteEditText(context, null);
        // An address ending at "@" is flagged at once.
        field.setText("ana@");
        assertNotNull(field.getError());
        field.setText("ana@gm");
        assertEquals(1, field.getAdapter().getCount());
        assertEquals("ana@gmail.com", field.getAdapter().getItem(0));
        field.setText("ana@gmail.com");
        assertNull(field.getError());
    }

    @Test
    public void eventComesFromJsonSurvivesAParcelAndForgetsThePhotoChoices() throws Exception {
        // The "unknown" key is ignored, and keys that are not given keep their defaults.
        EventData event = new EventData(new JSONObject(
                "{\"printEnabled\":true,\"maxPrints\":4,\"url\":\"http://e\",\"firstNames\":[\"Ana\",\"Eva\"],\"unknown\":1}"));
        assertTrue(event.printEnabled);
        assertEquals(4, event.maxPrints);
        // printerIndex is absent from the JSON and defaults to -1.
        assertEquals(-1, event.printerIndex);
        // The two names are padded with empty strings to six slots.
        assertArrayEquals(new String[]{"Ana", "Eva", "", "", "", ""}, event.firstNames);
        // These choices are set after parsing to check that they survive the parcel and are reset
        // later.
        event.phones[1] = "+34600111222";
        event.copies = 3;
        event.shareGallery = 1;

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(event, 0);
        // Rewinds the parcel so the read starts at the written object.
        parcel.setDataPosition(0);
        EventData copy = parcel.readParcelable(EventData.class.getClassLoader());
        assertTrue(copy.printEnabled);
        assertEquals("http://e", copy.getUrl());
        assertEquals(3, copy.copies);
        assertArrayEquals(event.firstNames, copy.firstNames);
        assertArrayEquals(event.phones, copy.phones);

        // The downloaded-file reset clears all four phones, copies and the gallery choice, but
        // keeps the names.
        copy.onFileDownloaded();
        assertArrayEquals(new String[]{"", "", "", ""}, copy.phones);
        assertEquals(0, copy.copies);
        assertEquals(0, copy.shareGallery);
        assertEquals("Ana", copy.firstNames[0]);
    }

    @Test
    public void viewOptionsKeepEachFlagThroughAParcel() {
        ViewOptions options = new ViewOptions();
        options.strips = true;
        options.extraK = true;
        Parcel parcel = Parcel.obtain();
        // Only strips and extraK are set. Equal toString output shows that every flag round-trips,
        // and extraJ stays false.
        options.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ViewOptions copy = ViewOptions.CREATOR.createFromParcel(parcel);
        assertEquals(options.toString(), copy.toString());
        assertTrue(copy.extraK);
        assertEquals(false, copy.extraJ);
    }

    @Test
    public void countryPrefixes() {
        assertEquals("+34", CountryPrefixes.getPrefix("ES"));
        // An unknown country code yields an empty prefix rather than null.
        assertEquals("", CountryPrefixes.getPrefix("ZZ"));
    }
}
