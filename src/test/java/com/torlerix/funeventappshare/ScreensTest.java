/*
 * Drives the pre-print screen, the send form and the files screen's share popup through
 * Robolectric. Each activity is launched with an EventData under the "evento" extra and an "image"
 * extra, then views are clicked. Each check is either a refusal (a toast message with the screen
 * still open) or the finished activity's result code and the event it returns. The share-popup
 * tests start a local event server on a free port in the temporary folder and point the screen's
 * event at it. orderType waits for the stored order and for the background pool to go idle, and
 * tearDown stops the server.
 */
package com.torlerix.funeventappshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import app.files.EventData;
import eventserver.EventServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileReader;
import java.util.Arrays;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.ThreadPoolExecutor;

/** Job 11: pre-print screen, send form, date picker; job 8: the contact form's submit. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Holds the share-popup tests' server data, including the orders folder that orderType reads.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    /**
     * The share popup's send button.
     */
    private static final int SEND = R.id.buttonEnviarForm;
    /**
     * Set only by filesScreen; tearDown stops it when a test started one.
     */
    private EventServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /**
     * printerIndex 0 stands for a chosen printer; sharing is on or off as asked.
     */
    private static EventData printer(boolean share) {
        EventData e = new EventData();
        e.printEnabled = true;
        e.printerIndex = 0;
        e.shareEnabled = share;
        return e;
    }

    /**
     * setup runs the full create, start and resume sequence, so screens that finish on their own
     * are already finishing when returned.
     */
    private static <T extends Activity> T start(Class<T> type, EventData e) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("evento", e).putExtra("image", "logempresa.png");
        return Robolectric.buildActivity(type, i).setup().get();
    }

    /**
     * Returns the event from the result intent, or null when the screen set a code without data.
     */
    private static EventData result(Activity a, int code) {
        assertTrue(a.isFinishing());
        assertEquals(code, shadowOf(a).getResultCode());
        Intent data = shadowOf(a).getResultIntent();
        return data == null ? null : (EventData) data.getParcelableExtra("evento");
    }

    /**
     * On top of the toast check, the activity must stay open.
     */
    private static void refused(Activity a, int id, int message) {
        refused(a.getWindow().getDecorView(), id, message);
        assertFalse(a.isFinishing());
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void text(View root, int id, String value) {
        ((TextView) root.findViewById(id)).setText(value);
    }

    private static String label(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Compares the exit and confirm button labels with the given string resources.
     */
    private static void buttons(Activity a, int exit, int ok) {
        assertEquals(a.getString(exit), label(a, R.id.buttonSalir));
        assertEquals(a.getString(ok), label(a, R.id.buttonImprimir));
    }

    @Test
    public void preimpresionPrintAndShareNeedsAChoice() {
        EventData e = printer(true);
        // Both flags are preset. The result shows them rebuilt from the boxes: print ticked gives
        // skipPrint false, and the untouched gallery box gives shareGallery 0.
        e.skipPrint = true;
        e.shareGallery = 1;
        PreimpresionActivity a = start(PreimpresionActivity.class, e);
        assertEquals(View.VISIBLE, a.findViewById(R.id.checkBoxImprimirPre).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.checkBoxComparteGaleriaPre).getVisibility());
        // With both boxes empty, Advance is refused.
        refused(a, R.id.textViewAdelantePre, R.string.debes_seleccionar);
        click(a, R.id.imageViewImprimirPre); // the icon toggles the print box
        click(a, R.id.textViewAdelantePre);
        EventData r = result(a, Activity.RESULT_OK);
        assertFalse(r.skipPrint);
        assertEquals(0, r.shareGallery);
    }

    @Test
    public void preimpresionGalleryAndSocialConsents() {
        EventData e = printer(true);
        // Gallery consent is required, so a ticked print box alone is not enough.
        e.requireGalleryConsent = true;
        PreimpresionActivity a = start(PreimpresionActivity.class, e);
        click(a, R.id.checkBoxImprimirPre);
        refused(a, R.id.textViewAdelantePre, R.string.debesaceptarRRSS);
        click(a, R.id.checkBoxComparteGaleriaPre);
        click(a, R.id.textViewAdelantePre);
        assertEquals(1, result(a, Activity.RESULT_OK).shareGallery);

        e = printer(false);
        e.socialNetworkName = "Facebook";
        // Social consent adds a third box, which is required before the screen finishes.
        e.requireSocialConsent = true;
        a = start(PreimpresionActivity.class, e);
        assertEquals(View.VISIBLE, a.findViewById(R.id.checkBoxPermisoRRSSpre).getVisibility());
        click(a, R.id.checkBoxImprimirPre);
        refused(a, R.id.textViewAdelantePre, R.string.debesaceptarRRSS);
        click(a, R.id.checkBoxPermisoRRSSpre);
        click(a, R.id.textViewAdelantePre);
        // Ticking the consent box is returned as socialPermission 1.
        assertEquals(1, result(a, Activity.RESULT_OK).socialPermission);
    }

    @Test
    public void preimpresionSendOptionForwardsToEnvio() {
        EventData e = printer(true);
        e.sendEmail = true;
        // With e-mail sending on, Advance opens the send screen instead of returning.
        PreimpresionActivity a = start(PreimpresionActivity.class, e);
        click(a, R.id.checkBoxImprimirPre);
        click(a, R.id.textViewAdelantePre);
        assertTrue(a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(EnvioActivity.class.getName(), next.getComponent().getClassName());
        // FORWARD_RESULT passes the send screen's result straight to the caller of the pre-print
        // screen.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        assertEquals("logempresa.png", next.getStringExtra("image"));
        EventData sent = next.getParcelableExtra("evento");
        assertFalse(sent.skipPrint);
    }

    @Test
    public void preimpresionBranchesWithoutBoxes() {
        // print only, no channel: skipped at once
        EventData e = printer(false);
        // No channel and no share: the screen finishes during setup and clears skipPrint.
        e.skipPrint = true;
        PreimpresionActivity a = start(PreimpresionActivity.class, e);
        assertFalse(result(a, Activity.RESULT_OK).skipPrint);

        // share without print: no gallery box, gallery implied
        e = new EventData();
        e.shareEnabled = true;
        a = start(PreimpresionActivity.class, e);
        assertFalse(a.isFinishing());
        // Without printing there is no gallery box, and Advance returns shareGallery 1.
        assertEquals(View.GONE, a.findViewById(R.id.checkBoxComparteGaleriaPre).getVisibility());
        click(a, R.id.textViewAdelantePre);
        assertEquals(1, result(a, Activity.RESULT_OK).shareGallery);

        // print without a printer, share on: the same
        e = printer(true);
        // An index of -1 means no printer, so the screen behaves as in the share-only case.
        e.printerIndex = -1;
        a = start(PreimpresionActivity.class, e);
        click(a, R.id.textViewAdelantePre);
        assertEquals(1, result(a, Activity.RESULT_OK).shareGallery);
    }

    @Test
    public void preimpresionBackAndChannelCodes() {
        EventData e = printer(false);
        // With a channel enabled, print-only does not finish at once.
        e.whatsappEnabled = true; // with a channel print-only is not skipped
        PreimpresionActivity a = start(PreimpresionActivity.class, e);
        assertFalse(a.isFinishing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.imageViewWhatsAppPre).getVisibility());
        click(a, R.id.imageViewWhatsAppPre);
        // The channel icon finishes with result code 5 and no data.
        assertNull(result(a, 5));

        a = start(PreimpresionActivity.class, new EventData());
        assertEquals(View.GONE, a.findViewById(R.id.imageViewWhatsAppPre).getVisibility());
        click(a, R.id.imageViewAtrasPre);
        // The back icon cancels without data.
        assertNull(result(a, Activity.RESULT_CANCELED));
    }

    @Test
    public void envioWithNothingToFillClosesAtOnce() {
        // No field is shown, so the screen returns the event unchanged during setup.
        EventData e = new EventData();
        e.firstNames[0] = "Ana";
        EnvioActivity a = start(EnvioActivity.class, e);
        assertEquals("Ana", result(a, Activity.RESULT_OK).firstNames[0]);
    }

    @Test
    public void envioChecksTheEmail() {
        EventData e = new EventData();
        e.showEmail = true;
        e.showFirstName = true;
        // Type 3 is a date field, but field 1 is not enabled, so no check applies to it.
        e.optionalField1Type = 3; // field 1 is off, so its length is not checked
        EnvioActivity a = start(EnvioActivity.class, e);
        assertFalse(a.isFinishing());
        text(a.getWindow().getDecorView(), R.id.editTextNombre1, "Ana");
        text(a.getWindow().getDecorView(), R.id.editTextEmail1, "ana@example");
        // "ana@example" has no dot after the "@" and is refused. The same address with ".com"
        // passes.
        refused(a, R.id.buttonImprimir, R.string.emailincorrecto);
        text(a.getWindow().getDecorView(), R.id.editTextEmail1, "ana@example.com");
        click(a, R.id.buttonImprimir);
        EventData r = result(a, Activity.RESULT_OK);
        assertEquals("ana@example.com", r.emails[0]);
        assertEquals("Ana", r.firstNames[0]);
    }

    @Test
    public void envioSendPrivacyMustBeAccepted() {
        EventData e = new EventData();
        e.showEmail = true;
        e.emails[0] = "ana@example.com";
        // A privacy text and link add a box that must be ticked.
        e.sendPrivacyText = "Privacidad";
        e.sendPrivacyUrl = "http://example.com/privacy";
        EnvioActivity a = start(EnvioActivity.class, e);
        refused(a, R.id.buttonImprimir, R.string.debesaceptar);
        click(a, R.id.checkBoxAceptoPolitaEnvio);
        click(a, R.id.buttonImprimir);
        assertEquals("ana@example.com", result(a, Activity.RESULT_OK).emails[0]);
    }

    @Test
    public void envioOptionalCountryAndDateFields() {
        EventData e = new EventData();
        e.optionalField1Enabled = true;
        // Type 2 shows a country spinner and type 3 a date field.
        e.optionalField1Type = 2;
        e.optionalField2Enabled = true;
        e.optionalField2Type = 3;
        EnvioActivity a = start(EnvioActivity.class, e);
        // The spinner's positions follow Locale.getISOCountries, so the index of "FR" there
        // selects France.
        int fr = Arrays.asList(Locale.getISOCountries()).indexOf("FR");
        ((Spinner) a.findViewById(R.id.spinnerPaises)).setSelection(fr);
        // 31 February is refused as a date.
        text(a.getWindow().getDecorView(), R.id.editTextCampoOpcional2, "31/02/2020");
        refused(a, R.id.buttonImprimir, R.string.fecha_incorrecta);

        click(a, R.id.editTextCampoOpcional2);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based here: month 2 is March, so the field reads 05/03/2020.
        picker.updateDate(2020, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted date listener before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("05/03/2020", label(a, R.id.editTextCampoOpcional2));
        click(a, R.id.buttonImprimir);
        EventData r = result(a, Activity.RESULT_OK);
        assertEquals("FR", r.optionalField1Value);
        assertEquals("05/03/2020", r.optionalField2Value);
    }

    @Test
    public void envioExitAndButtonTexts() {
        EventData e = printer(false);
        e.showEmail = true;
        EnvioActivity a = start(EnvioActivity.class, e);
        // A working printer gives the print labels.
        buttons(a, R.string.salir_sin_imprimir, R.string.imprimir);
        click(a, R.id.buttonSalir);
        assertNull(result(a, Activity.RESULT_CANCELED));

        // A blocked printer uses shareMode to choose between the share labels and the e-mail
        // labels.
        e.printBlocked = true; // a blocked printer: share texts
        e.shareMode = true;
        a = start(EnvioActivity.class, e);
        buttons(a, R.string.salirsincompartir, R.string.compartir);

        e.shareMode = false;
        a = start(EnvioActivity.class, e);
        buttons(a, R.string.salir_sin_enviar_por_email, R.string.enviar_por_email);
    }

    /** Created only (no Dropbox client); orders go to a local event server. */
    private FilesActivity filesScreen() throws Exception {
        // Port 0 takes a free port, and orders are stored under the temporary folder.
        server = new EventServer(0, temp.getRoot());
        server.start();
        FilesActivity f = Robolectric.buildActivity(FilesActivity.class,
                FilesActivity.createIntent(RuntimeEnvironment.getApplication(), "")).create().get();
        f.event.baseUrl = "http://127.0.0.1:" + server.getPort() + "/";
        return f;
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Reads the type stored in the first order file.
     */
    private String orderType() throws Exception {
        File order = new File(temp.getRoot(), "orders/1.properties");
        // the order is stored before the answer: wait for the task too
        AppFixture.settle(() -> order.exists()
                && ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        Properties p = new Properties();
        try (FileReader in = new FileReader(order)) {
            p.load(in);
        }
        return p.getProperty("type");
    }

    @Test
    public void shareFormValidatesAndOrders() throws Exception {
        FilesActivity f = filesScreen();
        EventData e = f.event;
        e.termsEnabled = true;
        e.showMobile = true;
        e.requireTenDigitPhone = true;
        e.showFirstName = true;
        e.locationMode = 3;
        f.gridEnabled = true;
        // The second argument set to true makes the stored order an e-mail order, while false
        // gives a print order in the next test.
        FilesActivity.showSharePopup(f, true, false);
        View v = popup().getContentView();
        text(v, R.id.editTextTelefonoForm, "12345");
        text(v, R.id.editTextEmailForm, "ana@example");
        text(v, R.id.editTextNombreForm, "Ana");
        text(v, R.id.editTextComentariosForm, "hola");
        text(v, R.id.editTextCodigoForm, "280");
        // Checks run in order: terms first, then the ten-digit phone, then the e-mail, then the
        // five-digit postcode for locationMode 3. Each case is fixed before the next one shows.
        refused(v, SEND, R.string.debesaceptar);
        v.findViewById(R.id.checkBoxPolitica1).performClick();
        refused(v, SEND, R.string.mínimo_10_cifras);
        text(v, R.id.editTextTelefonoForm, "6001234567");
        refused(v, SEND, R.string.emailincorrecto);
        text(v, R.id.editTextEmailForm, "ana@example.com");
        refused(v, SEND, R.string.cpincompleto);
        text(v, R.id.editTextCodigoForm, "28001");
        v.findViewById(SEND).performClick();
        // A valid send closes the popup and copies every field into the event.
        assertFalse(popup().isShowing());
        assertEquals("ana@example.com", e.emails[0]);
        assertEquals("Ana", e.firstNames[0]);
        assertEquals("6001234567", e.mobiles[0]);
        assertEquals("hola", e.comment);
        assertEquals("28001", e.locationCode);
        assertEquals("email", orderType());
    }

    private static void refused(View root, int id, int message) {
        // Clears earlier toasts so the check sees only the toast raised by this click.
        ShadowToast.reset();
        root.findViewById(id).performClick();
        assertEquals(root.getResources().getString(message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareFormStoresTheCountry() throws Exception {
        FilesActivity f = filesScreen();
        EventData e = f.event;
        // locationMode 2 with the country list shows a spinner, whose ISO code becomes
        // locationCode.
        e.locationMode = 2;
        e.countryListEnabled = true;
        FilesActivity.showSharePopup(f, false, false);
        // The index comes from the screen's own country array, which orders the spinner.
        int fr = Arrays.asList(f.isoCountries).indexOf("FR");
        View v = popup().getContentView();
        ((Spinner) v.findViewById(R.id.spinnerPaisForm)).setSelection(fr);
        v.findViewById(SEND).performClick();
        assertEquals("FR", e.locationCode);
        assertEquals("print", orderType());
    }
}
