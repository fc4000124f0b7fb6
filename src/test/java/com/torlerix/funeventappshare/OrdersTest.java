/*
 * Robolectric tests of the orders a shown photo can produce. Each is checked through what reaches
 * the event server (numbered properties files under server/orders) or the Dropbox share folder.
 * openPhoto starts an event with every channel on, a single photo and the files screen. The print
 * tests follow the startActivityForResult hand-off to the pre-print screen and, when asked, the
 * send form, then feed the finished activity's result back to the files screen. Popup views are
 * looked up on the latest popup window.
 */
package com.torlerix.funeventappshare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Properties;

import app.files.ContactsStore;
import app.files.EventData;

/** Orders made from a shown photo: gallery, e-mail, SMS, print (and send form), WhatsApp. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrdersTest {
    /**
     * Appended to the event json to send prints through the pre-print screen; without it the print
     * button opens the contact form.
     */
    private static final String PRINT_ORDERS = ",\"printOrdersEnabled\":true";
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private AppFixture app;
    private FilesActivity files;

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void galleryOnlyUploadsThePhotoIntoTheShareFolder() throws Exception {
        openPhoto("");
        view(R.id.buttonSoloGaleria).performClick();
        File shared = new File(app.dropbox, "galeria/foto.jpg");
        byte[] original = Files.readAllBytes(new File(app.dropbox, "foto.jpg").toPath());
        // Waits until the copy has the original's length, so a partly written file is never
        // compared.
        AppFixture.settle(() -> shared.exists() && shared.length() == original.length);
        assertArrayEquals(original, Files.readAllBytes(shared.toPath()));
    }

    @Test
    public void emailFormRefusesABadAddressAndPostsAGoodOne() throws Exception {
        openPhoto("");
        view(R.id.buttonEmailPrincipal).performClick();
        // A domain with no dot is refused with a toast, and no order is stored, as the file count
        // below shows.
        field(R.id.editTextEmailForm).setText("ana@nowhere");
        view(R.id.buttonEnviarForm).performClick();
        assertEquals(files.getString(R.string.emailincorrecto), ShadowToast.getTextOfLatestToast());

        field(R.id.editTextEmailForm).setText("ana@example.com");
        view(R.id.buttonEnviarForm).performClick();
        // order(1) waits for 1.properties; a single file means the refused address posted nothing.
        Properties order = order(1);
        assertEquals("email", order.getProperty("type"));
        assertEquals("ana@example.com", order.getProperty("email"));
        assertEquals("foto.jpg", order.getProperty("photo"));
        assertEquals(1, new File(app.server, "orders").list().length);
    }

    @Test
    public void smsWithTwoNumbersPostsTheOrderStoresTheContactsAndUploadsThem() throws Exception {
        openPhoto("");
        view(R.id.buttonSMS).performClick();
        field(R.id.editTextMovilParaSMS1).setText("123");
        view(R.id.buttonOKPedirTelefonoSMS).performClick();
        // Three digits fall short of the 10-digit minimum.
        assertEquals(files.getString(R.string.mínimo_10_cifras), ShadowToast.getTextOfLatestToast());

        field(R.id.editTextMovilParaSMS1).setText("+34600111222");
        field(R.id.editTextNombreParaSMS1).setText("Ana");
        field(R.id.editTextMovilParaSMS2).setText("+34600333444");
        field(R.id.editTextNombreParaSMS2).setText("Luis");
        view(R.id.buttonOKPedirTelefonoSMS).performClick();
        Properties order = order(1);
        assertEquals("sms", order.getProperty("type"));
        // Only digits are compared, so a leading + or other formatting in the stored number does
        // not matter.
        assertEquals("34600111222", order.getProperty("phone1").replaceAll("\\D", ""));
        assertEquals("34600333444", order.getProperty("phone2").replaceAll("\\D", ""));

        // The contacts file name carries the event code "boda" from openPhoto and lands in the
        // share folder.
        File csv = new File(app.dropbox, "galeria/contactosboda.csv");
        AppFixture.settle(() -> csv.length() > 0);
        String contacts = new ContactsStore().exportContacts(files, "boda");
        assertTrue(contacts.contains(";Ana;") && contacts.contains(";Luis;"));
        // The export splits into three lines, two beyond the first, one for each contact.
        assertEquals(2, contacts.split("\n").length - 1);
        // The uploaded file must equal the local export exactly.
        assertEquals(contacts, new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8));
        // An SMS order does not upload the photo to the share folder.
        assertFalse(new File(app.dropbox, "galeria/foto.jpg").exists());
    }

    @Test
    public void smsWithNoNumberLeftShowsTheServersRefusal() throws Exception {
        openPhoto("");
        view(R.id.buttonSMS).performClick();
        // With the only number emptied the order is still sent; the server's refusal text comes
        // back as a toast and no orders folder is created.
        field(R.id.editTextMovilParaSMS1).setText("");
        view(R.id.buttonOKPedirTelefonoSMS).performClick();
        AppFixture.settle(() -> "SMS order without a number".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(app.server, "orders").exists());
    }

    @Test
    public void printOfTwoCopiesGoesThroughThePreprintScreen() throws Exception {
        openPhoto(PRINT_ORDERS);
        ShadowActivity.IntentForResult request = choosePrintOfTwoCopies();
        PreimpresionActivity pre = continueWithPrint(request);
        // The pre-print screen finishes after continue; its result is passed back by hand below,
        // since the activities are built separately.
        assertTrue(pre.isFinishing());
        returnResult(request, pre);

        Properties order = order(1);
        assertEquals("print", order.getProperty("type"));
        assertEquals("2", order.getProperty("copies"));
        // skipPrint false follows from ticking print before continuing.
        assertEquals("false", order.getProperty("skipPrint"));
    }

    @Test
    public void printWithASendOptionGoesOnThroughTheSendForm() throws Exception {
        // The send options make the pre-print screen start the send form instead of finishing.
        openPhoto(PRINT_ORDERS + ",\"sendEmail\":true,\"showEmail\":true,\"showFirstName\":true");
        ShadowActivity.IntentForResult request = choosePrintOfTwoCopies();
        PreimpresionActivity pre = continueWithPrint(request);
        Intent next = shadowOf(pre).getNextStartedActivity();
        assertEquals(EnvioActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_FORWARD_RESULT makes the send form answer the files screen's request, so
        // its result is returned with that same request.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);

        EnvioActivity envio = Robolectric.buildActivity(EnvioActivity.class, next).setup().get();
        ((EditText) envio.findViewById(R.id.editTextNombre1)).setText("Luis");
        ((EditText) envio.findViewById(R.id.editTextEmail1)).setText("luis@example.com");
        envio.findViewById(R.id.buttonImprimir).performClick();
        assertTrue(envio.isFinishing());
        returnResult(request, envio);

        Properties order = order(1);
        assertEquals("print", order.getProperty("type"));
        assertEquals("2", order.getProperty("copies"));
        assertEquals("luis@example.com", order.getProperty("email"));
        assertEquals("Luis", order.getProperty("firstName"));
    }

    @Test
    public void printWithoutPrintOrdersOpensTheContactForm() throws Exception {
        openPhoto("");
        view(R.id.buttonImprimirPrincipal).performClick();
        assertNotNull(view(R.id.editTextEmailForm));
        view(R.id.buttonEnviarForm).performClick();
        assertEquals("print", order(1).getProperty("type"));
        // No activity is started: the form lives in the popup itself.
        assertNull(shadowOf(files).getNextStartedActivity());
    }

    @Test
    public void whatsappAsksForThePhoneAndPostsTheOrder() throws Exception {
        openPhoto("");
        view(R.id.buttonWhatsAppPrincipal).performClick();
        // needsPhone in openPhoto's event makes the phone field visible.
        assertEquals(View.VISIBLE, view(R.id.editTextTelefonoForm).getVisibility());
        field(R.id.editTextTelefonoForm).setText("600111222");
        view(R.id.buttonEnviarForm).performClick();
        Properties order = order(1);
        assertEquals("whatsapp", order.getProperty("type"));
        assertEquals("600111222", order.getProperty("mobile"));
    }

    @Test
    public void preprintEmailAndWhatsappAskThroughTheFormWhoseSubmitMakesTheOrder() throws Exception {
        openPhoto(PRINT_ORDERS);
        // The pre-print channel returns to the files screen, which shows the e-mail form in a
        // popup.
        preprintChannel(R.id.imageViewEmailPre);
        field(R.id.editTextEmailForm).setText("ana@nowhere");
        view(R.id.buttonEnviarForm).performClick();
        assertEquals(files.getString(R.string.emailincorrecto), ShadowToast.getTextOfLatestToast());
        field(R.id.editTextEmailForm).setText("ana@example.com");
        view(R.id.buttonEnviarForm).performClick();
        assertEquals("email", order(1).getProperty("type"));
        assertEquals("ana@example.com", order(1).getProperty("email"));

        // Reopening the photo gives a fresh popup for the second order, stored as 2.properties.
        showPhoto();
        preprintChannel(R.id.imageViewWhatsAppPre);
        field(R.id.editTextTelefonoForm).setText("600111222");
        view(R.id.buttonEnviarForm).performClick();
        assertEquals("whatsapp", order(2).getProperty("type"));
        assertEquals("600111222", order(2).getProperty("mobile"));
    }

    @Test
    public void cancellingTheFormHidesTheKeyboardAndOrdersNothing() throws Exception {
        openPhoto("");
        view(R.id.buttonWhatsAppPrincipal).performClick();
        InputMethodManager keyboard = files.getSystemService(InputMethodManager.class);
        // The keyboard is shown on the phone field first, so that its hiding on cancel can be
        // observed.
        keyboard.showSoftInput(field(R.id.editTextTelefonoForm), 0);
        view(R.id.buttonCancelarForm).performClick();
        // The hide may be posted, so the looper is advanced 100 ms before checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        assertFalse(new File(app.server, "orders").exists());
    }

    /** Launches the app on an event (base settings + extra), opens the files screen and the photo. */
    private void openPhoto(String extra) throws IOException {
        // event() swaps $SERVER for the local server's address; code "boda" names the contacts
        // file, and shareFolder is where gallery and contacts uploads go.
        app = new AppFixture(temp.getRoot()).account("ana@example.com", "Ana", "PRO").event("{\"baseUrl\":\"$SERVER\","
                + "\"code\":\"boda\",\"shareFolder\":\"/galeria\",\"galleryOnlyEnabled\":true,\"emailEnabled\":true,"
                + "\"smsEnabled\":true,\"whatsappEnabled\":true,\"needsPhone\":true,\"printEnabled\":true,"
                + "\"printingEnabled\":true,\"maxPrints\":6,\"printerIndex\":0,\"shareEnabled\":true" + extra + "}");
        // The photo is written before launch, so the listing finds it.
        AppFixture.photo(new File(app.dropbox, "foto.jpg"), 40, 30, Color.RED);
        UserActivity user = app.launch().get();
        user.findViewById(R.id.files_button).performClick();
        files = AppFixture.follow(user, FilesActivity.class).get();
        RecyclerView list = files.findViewById(R.id.files_list);
        // Waits for a row and for the event's settings, since the popup's buttons depend on them.
        AppFixture.settle(() -> list.getChildCount() > 0 && "boda".equals(files.event.code));
        // Granted before any tap, so showing the photo downloads at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        showPhoto();
    }

    /** Taps the photo's row; its popup. */
    private void showPhoto() {
        ((RecyclerView) files.findViewById(R.id.files_list)).getChildAt(0).performClick();
        // Waits for the photo popup specifically, recognised by its SMS button.
        AppFixture.settle(() -> popup() != null && popup().isShowing() && popup().getContentView().findViewById(R.id.buttonSMS) != null);
    }

    /** Print of two copies, then the given channel on the pre-print screen, its result back. */
    private void preprintChannel(int channel) {
        ShadowActivity.IntentForResult request = choosePrintOfTwoCopies();
        // Built from the request's own intent, as the platform would start it.
        PreimpresionActivity pre = Robolectric.buildActivity(PreimpresionActivity.class, request.intent).setup().get();
        pre.findViewById(channel).performClick();
        returnResult(request, pre);
    }

    private ShadowActivity.IntentForResult choosePrintOfTwoCopies() {
        view(R.id.buttonImprimirPrincipal).performClick();
        view(R.id.buttonPedirImpresion2).performClick();
        // The files screen must ask with request code 2 and pass the event with 2 copies and the
        // logo image name.
        ShadowActivity.IntentForResult request = shadowOf(files).getNextStartedActivityForResult();
        assertEquals(PreimpresionActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(2, request.requestCode);
        assertEquals(2, ((EventData) request.intent.getParcelableExtra("evento")).copies);
        assertEquals("logempresa.png", request.intent.getStringExtra("image"));
        return request;
    }

    /** The pre-print screen of the request: print ticked, continue. */
    private static PreimpresionActivity continueWithPrint(ShadowActivity.IntentForResult request) {
        // Ticks print and then continues, which finishes the screen with its result.
        PreimpresionActivity pre = Robolectric.buildActivity(PreimpresionActivity.class, request.intent).setup().get();
        pre.findViewById(R.id.imageViewImprimirPre).performClick();
        pre.findViewById(R.id.textViewAdelantePre).performClick();
        return pre;
    }

    private void returnResult(ShadowActivity.IntentForResult request, Activity finished) {
        // receiveResult matches the original request intent, so the files screen sees request code
        // 2 with the finished activity's code and data.
        shadowOf(files).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private static PopupWindow popup() {
        // Returns the latest popup whether or not it is showing; showPhoto checks isShowing
        // itself.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static View view(int id) {
        // Views are searched in the latest popup's content, so a newer popup hides an earlier
        // one's fields.
        return popup().getContentView().findViewById(id);
    }

    private static EditText field(int id) {
        return (EditText) view(id);
    }

    /** The n-th order the event server stored. */
    private Properties order(int n) throws IOException {
        // Orders are numbered from 1 in arrival order; this waits until file n is non-empty,
        // failing after settle's 15 seconds, and reads it as UTF-8 properties.
        File file = new File(app.server, "orders/" + n + ".properties");
        AppFixture.settle(() -> file.length() > 0);
        Properties order = new Properties();
        try (Reader in = new FileReader(file, StandardCharsets.UTF_8)) {
            order.load(in);
        }
        return order;
    }
}
