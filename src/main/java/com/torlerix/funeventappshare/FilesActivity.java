/*
 * Lists a Dropbox folder, and after sign-in it loads the event settings from the saved event URL.
 * EventTask replaces the shared event with the server's settings. The pre-print screen and the
 * contact form come back through onActivityResult under request code 2, each returning an updated
 * event copy. onActivityResult then either opens the contact form or posts the order with
 * UploadErrorHandler, and it uploads the photo when gallery consent is 1. ShareTask stores SMS
 * recipients as contacts and uploads the photo and a contacts CSV to the event's share folder.
 */
package com.torlerix.funeventappshare;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import app.files.AppState;
import app.files.AuthenticatedActivity;
import app.files.ContactsStore;
import app.files.DismissClickListener;
import app.files.DismissKeyboardListener;
import app.files.DownloadFileTask;
import app.files.EventData;
import app.files.FileLoadTask;
import app.files.FilesAdapter;
import app.files.FilesClickListener;
import app.files.FolderListTask;
import app.files.JsonHttpRequest;
import app.files.ProgressListener;
import app.files.SubmitFormClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Lists a Dropbox folder, shows the chosen photo and sends the orders made for it to the event's
 * server. The event's settings come from that server, whose address is the setting "event-url".
 */
public class FilesActivity extends AuthenticatedActivity {
    public static final String TAG = FilesActivity.class.getName();
    /**
     * createIntent puts the folder path under this key, and onCreate reads it back into path for
     * refresh.
     */
    public static final String EXTRA_PATH = "FilesActivity_Path";
    // order types of the pre-print screen's channel result codes 1..6
    private static final String[] CHANNELS = {"facebook", "twitter", "instagram", "email", "whatsapp", "other"};

    /**
     * A constant's ordinal is the permission request code, and onRequestPermissionsResult turns
     * the code back into the constant, so the order of constants must not change.
     */
    public enum FileAction {
        DOWNLOAD(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        public final String[] permissions;

        FileAction(String... permissions) {
            this.permissions = permissions;
        }
    }

    /** Lets the files list reach this screen. */
    public static class FileActionHandler implements FilesAdapter.FileActionListener {
        public final FilesActivity activity;

        public FileActionHandler(FilesActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Replaced as a whole by EventTask and by each copy returned under "evento"; the order helpers
     * always read the current one.
     */
    public EventData event = new EventData();
    public boolean gridEnabled;
    public String path;
    public FilesAdapter filesAdapter;
    /**
     * The Dropbox entry that performAction downloads.
     */
    public b.b.a.b0.h.h selectedFile;
    /**
     * The photo whose name goes into orders and that ShareTask uploads; showPhoneDialog sets it
     * here.
     */
    public File mediaFile;
    public ProgressDialog progressDialog;
    // the country spinner of the contact form lists these, in this order
    public String[] isoCountries = Locale.getISOCountries();
    // what the contact form was opened for
    private String formOrderType = "print";

    public static Intent createIntent(Context context, String path) {
        return new Intent(context, FilesActivity.class).putExtra(EXTRA_PATH, path);
    }

    /**
     * Starts with a list layout and swaps in a grid only once the settings say so; without a saved
     * event URL, no settings are loaded.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_files);
        path = getIntent().getStringExtra(EXTRA_PATH);
        ((RecyclerView) findViewById(R.id.files_list)).setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.event_url).setOnClickListener(new FilesClickListener(this));
        String eventUrl = getSharedPreferences("funEventShare", MODE_PRIVATE).getString("event-url", null);
        if (eventUrl != null) {
            new EventTask().execute(eventUrl);
        }
    }

    /** Loads the event's settings from its server. */
    private class EventTask extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... urls) {
            JSONObject json = new JsonHttpRequest().request(urls[0], "GET", new HashMap<String, String>());
            return json == null ? null : json.optJSONObject("todo");
        }

        @Override
        protected void onPostExecute(JSONObject settings) {
            // Failed or missing settings leave the previous event and layout in place.
            if (settings == null) {
                Log.e(TAG, "No event settings");
                return;
            }
            // Replaces the event wholesale, so any choices already held in the previous event are
            // lost.
            event = new EventData(settings);
            gridEnabled = event.gridEnabled;
            ((RecyclerView) findViewById(R.id.files_list)).setLayoutManager(gridEnabled
                    ? new GridLayoutManager(FilesActivity.this, 3) : new LinearLayoutManager(FilesActivity.this));
            ((TextView) findViewById(R.id.event_url)).setText(event.getUrl());
        }
    }

    /**
     * The adapter is built once, on the first auth callback; every later callback only lists the
     * folder again.
     */
    @Override
    public void onAuthReady() {
        if (filesAdapter == null) {
            filesAdapter = new FilesAdapter(AppState.getImageLoader(getApplicationContext(), AppState.getClient()), new FileActionHandler(this));
            ((RecyclerView) findViewById(R.id.files_list)).setAdapter(filesAdapter);
        }
        refresh();
    }

    /** Lists the folder again. */
    public void refresh() {
        new FolderListTask(AppState.getClient(), new FolderListTask.ListingCallback() {
            @Override
            public void onError(Exception e) {
                Log.e(TAG, "Failed to list folder.", e);
                Toast.makeText(FilesActivity.this, R.string.error_descarga, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(List<b.b.a.b0.h.w> result) {
                // Needs the adapter from onAuthReady, so refresh is only valid after
                // authentication.
                filesAdapter.items = result;
                filesAdapter.notifyDataSetChanged();
            }
        }).execute(path);
    }

    /**
     * Shows a spinner the user cannot cancel and downloads selectedFile with the given client.
     */
    public void performAction(FileAction action) {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(getString(R.string.procesando));
        dialog.setCancelable(false);
        dialog.show();
        new DownloadFileTask(this, AppState.getClient(), new ProgressListener(this, dialog)).execute(selectedFile);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array counts as denied, which happens when the request is interrupted.
        // Each entry must be granted: [GRANTED, DENIED] gives false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            // Expects requestCode to be a FileAction ordinal, as RequestPermissionListener sends
            // it.
            performAction(FileAction.values()[requestCode]);
        } else {
            Toast.makeText(this, R.string.permiso_denegado, Toast.LENGTH_LONG).show();
        }
    }

    public void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Writes JPEG at quality 95; a write failure is only logged, and the caller is not told.
     */
    public void saveBitmapAsJpeg(Bitmap bitmap, String filePath) {
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            Log.e(TAG, "Failed to save " + filePath, e);
        }
    }

    /** The contact form for an order of the shown photo; submitting it comes back in onActivityResult. */
    public static void showSharePopup(FilesActivity activity, boolean requiereEmailArchivo, boolean modoImpresionMail) {
        EventData event = activity.event;
        // Chooses the order type that onActivityResult falls back to when the form returns no
        // data; showPhoneDialog overrides it afterwards.
        activity.formOrderType = requiereEmailArchivo ? "email" : "print";
        View layout = activity.getLayoutInflater().inflate(R.layout.popup_formulario, null);
        CheckBox terms = (CheckBox) layout.findViewById(R.id.checkBoxPolitica1);
        // A non-empty enMasButton replaces the layout's label of the terms checkbox.
        if (event.enMasButton.length() > 0) {
            terms.setText(event.enMasButton);
        }
        terms.setVisibility(event.termsEnabled ? View.VISIBLE : View.GONE);
        layout.findViewById(R.id.checkBoxPolitica2).setVisibility(event.adult ? View.VISIBLE : View.GONE);
        EditText phone = (EditText) layout.findViewById(R.id.editTextTelefonoForm);
        // Pre-fills the form from slot 0, the form's contact, so a reopened form shows the last
        // values.
        phone.setText(event.mobiles[0]);
        phone.setVisibility(event.showMobile || event.needsPhone ? View.VISIBLE : View.GONE);
        EditText email = (EditText) layout.findViewById(R.id.editTextEmailForm);
        email.setText(event.emails[0]);
        // E-mail orders and mail print mode need an address, so the field shows for them even when
        // showEmail is off.
        email.setVisibility(requiereEmailArchivo || modoImpresionMail || event.showEmail ? View.VISIBLE : View.GONE);
        EditText name = (EditText) layout.findViewById(R.id.editTextNombreForm);
        name.setText(event.firstNames[0]);
        name.setVisibility(event.showFirstName ? View.VISIBLE : View.GONE);
        EditText surname = (EditText) layout.findViewById(R.id.editTextApellidoForm);
        surname.setText(event.lastNames[0]);
        surname.setVisibility(event.showLastName ? View.VISIBLE : View.GONE);
        Spinner countries = (Spinner) layout.findViewById(R.id.spinnerPaisForm);
        // Names are built in isoCountries order, so a spinner position indexes isoCountries
        // directly.
        String[] countryNames = new String[activity.isoCountries.length];
        for (int i = 0; i < countryNames.length; i++) {
            countryNames[i] = new Locale("", activity.isoCountries[i]).getDisplayCountry();
        }
        countries.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, countryNames));
        // locationMode 2 with the list enabled shows only the spinner, another non-zero mode shows
        // the code field, and 0 shows neither.
        boolean countryList = event.locationMode == 2 && event.countryListEnabled;
        countries.setVisibility(countryList ? View.VISIBLE : View.GONE);
        EditText locationCode = (EditText) layout.findViewById(R.id.editTextCodigoForm);
        locationCode.setVisibility(event.locationMode != 0 && !countryList ? View.VISIBLE : View.GONE);
        // One setting, showAddress, shows or hides the extra phone, fax and postal code together.
        int addressVisibility = event.showAddress ? View.VISIBLE : View.GONE;
        EditText extraPhone = (EditText) layout.findViewById(R.id.editTextTelAdicionalForm);
        extraPhone.setVisibility(addressVisibility);
        EditText fax = (EditText) layout.findViewById(R.id.editTextFaxForm);
        fax.setVisibility(addressVisibility);
        EditText postalCode = (EditText) layout.findViewById(R.id.editTextCodPostalForm);
        postalCode.setVisibility(addressVisibility);

        // A focusable, full-screen popup, so key input goes to the form.
        PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        layout.findViewById(R.id.buttonEnviarForm).setOnClickListener(new SubmitFormClickListener(activity, terms,
                (CheckBox) layout.findViewById(R.id.checkBoxPolitica2), phone, email, requiereEmailArchivo, modoImpresionMail,
                name, surname, (EditText) layout.findViewById(R.id.editTextComentariosForm), countries, locationCode,
                countries, extraPhone, fax, postalCode, popup));
        layout.findViewById(R.id.buttonCancelarForm).setOnClickListener(new DismissClickListener(activity, popup));
        popup.setOnDismissListener(new DismissKeyboardListener(activity, activity.getWindow().getDecorView()));
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /** The contact form with the phone, for a WhatsApp order of the photo. */
    public void showPhoneDialog(File file) {
        // Stored first so the later order and gallery upload use this file.
        mediaFile = file;
        showSharePopup(this, false, false);
        // Must follow showSharePopup, which sets "print" for these arguments; the later order then
        // goes out as "whatsapp".
        formOrderType = "whatsapp";
    }

    /** Request 2: the pre-print screen or the contact form is done; any code but cancel makes the order, e-mail and WhatsApp through the form. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 2) {
            return;
        }
        // The other screen edits its own parcelled copy, so the returned copy replaces the event,
        // even when it was cancelled.
        if (data != null && data.hasExtra("evento")) {
            event = data.getParcelableExtra("evento");
        }
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // as the photo popup's E-mail and WhatsApp buttons do
        if (resultCode == 4) {
            showSharePopup(this, true, !event.groupedMode);
            return;
        }
        // WhatsApp goes through the phone form only when the event needs a phone; otherwise it is
        // ordered directly as "whatsapp".
        if (resultCode == 5 && event.needsPhone) {
            showPhoneDialog(mediaFile);
            return;
        }
        // Codes 1 to 6 index CHANNELS: 5 gives "whatsapp". Any other code, such as RESULT_OK (-1),
        // gives "print" when data came back, or else the form's type.
        String type = resultCode >= 1 && resultCode <= 6 ? CHANNELS[resultCode - 1] : data != null ? "print" : formOrderType;
        new UploadErrorHandler().execute(event.baseUrl, type);
        // Contacts are false here, so ShareTask stores no contacts and only uploads the photo.
        if (event.shareGallery == 1) {
            new ShareTask(false, mediaFile, true).execute();
        }
    }

    /** Posts the order [url, type] for the shown photo; shows the server's message when it refuses. */
    public class UploadErrorHandler extends AsyncTask<String, Void, JSONObject> {
        /**
         * Kept as a field so onPostExecute can show its result text when the POST gives no JSON.
         */
        private final JsonHttpRequest request = new JsonHttpRequest();

        @Override
        protected JSONObject doInBackground(String... args) {
            HashMap<String, String> order = new HashMap<>();
            order.put("type", args[1]);
            order.put("event", event.code);
            // With no photo yet, the order carries an empty photo name.
            order.put("photo", mediaFile == null ? "" : mediaFile.getName());
            order.put("copies", String.valueOf(event.copies));
            order.put("skipPrint", String.valueOf(event.skipPrint));
            order.put("shareGallery", String.valueOf(event.shareGallery));
            order.put("socialPermission", String.valueOf(event.socialPermission));
            order.put("comment", event.comment);
            order.put("locationCode", event.locationCode);
            order.put("postalCode", event.postalCode);
            // Slot 0 of the form arrays goes under the bare key (firstName); the SMS arrays are
            // numbered from name1.
            putSlots(order, "firstName", true, event.firstNames);
            putSlots(order, "lastName", true, event.lastNames);
            putSlots(order, "mobile", true, event.mobiles);
            putSlots(order, "email", true, event.emails);
            putSlots(order, "name", false, event.names);
            putSlots(order, "phone", false, event.phones);
            return request.request(args[0], "POST", order);
        }

        @Override
        protected void onPostExecute(JSONObject answer) {
            // Only a null answer is shown, using the request's own result text; a non-null answer
            // is not read.
            if (answer == null) {
                Toast.makeText(FilesActivity.this, String.valueOf(request.result), Toast.LENGTH_LONG).show();
            }
        }
    }

    /** Puts the slots under key1, key2...; with firstUnnumbered, slot 0 (the form's contact) under the key itself. */
    private static void putSlots(HashMap<String, String> order, String key, boolean firstUnnumbered, String[] values) {
        for (int i = 0; i < values.length; i++) {
            order.put(i == 0 && firstUnnumbered ? key : key + (i + 1), values[i]);
        }
    }

    /**
     * Stores the SMS recipients in the contacts of the event and exports them as CSV (when
     * contacts), then uploads the photo (when gallery) and the CSV into the event's share folder.
     */
    public class ShareTask extends AsyncTask<Boolean, Void, File> {
        private final boolean contacts;
        private final File photo;
        private final boolean gallery;

        public ShareTask(boolean contacts, File photo, boolean gallery) {
            this.contacts = contacts;
            this.photo = photo;
            this.gallery = gallery;
        }

        @Override
        protected File doInBackground(Boolean... params) {
            // Stays false unless at least one recipient is stored, and in that case no CSV is
            // made.
            boolean stored = false;
            ContactsStore store = new ContactsStore();
            // Each contact record starts with the day in dd/MM/yyyy form.
            String date = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
            String photoName = photo == null ? "" : photo.getName();
            // With contacts false the loop body never runs, and the task returns null.
            for (int i = 0; contacts && i < event.phones.length; i++) {
                // Phones of four characters or fewer are skipped as empty: "+34" is not stored,
                // while "+34600" is.
                if (event.phones[i].length() > 4) {
                    store.insertContact(FilesActivity.this, event.code,
                            date + ";" + event.names[i] + ";" + event.phones[i] + ";;" + photoName, "");
                    stored = true;
                }
            }
            if (!stored) {
                return null;
            }
            // One CSV per event code in the cache directory, overwritten on each export.
            File csv = new File(getCacheDir(), "contactos" + event.code + ".csv");
            try (FileOutputStream out = new FileOutputStream(csv)) {
                // Exports all contacts stored under the event code, not only the ones added by
                // this run.
                out.write(store.exportContacts(FilesActivity.this, event.code).getBytes("UTF-8"));
                return csv;
            } catch (IOException e) {
                Log.e(TAG, "Failed to export contacts.", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(File csv) {
            if (gallery && photo != null) {
                upload(photo);
            }
            if (csv != null) {
                upload(csv);
            }
        }
    }

    /**
     * Uploads the file's Uri into the event's share folder; the result and any failure are only
     * logged.
     */
    private void upload(File file) {
        new FileLoadTask(this, AppState.getClient(), new FileLoadTask.ResultCallback() {
            @Override
            public void onComplete(b.b.a.b0.h.h result) {
                Log.i(TAG, "Uploaded " + result.b_4);
            }

            @Override
            public void onError(Exception exception) {
                Log.e(TAG, "Failed to upload file.", exception);
            }
        }).execute(Uri.fromFile(file).toString(), event.shareFolder);
    }
}
