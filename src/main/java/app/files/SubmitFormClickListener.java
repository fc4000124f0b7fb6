/*
 * Handles the submit button of a form shown in a popup: it checks the consent boxes, phone, email
 * and location code in that order, stopping at the first failure with a toast, then copies the
 * field values into activity.event, closes the popup and calls the activity's onActivityResult
 * directly. The two boolean flags decide whether the email must be valid and which result code is
 * reported.
 */
package app.files;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.Toast;

import com.torlerix.funeventappshare.FilesActivity;
import com.torlerix.funeventappshare.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SubmitFormClickListener implements View.OnClickListener {
    public final FilesActivity activity;
    public final CheckBox checkBox1;
    public final CheckBox checkBox2;
    public final EditText phoneEditText;
    public final EditText emailEditText;
    public final boolean requiereEmailArchivo;
    public final boolean modoImpresionMail;
    public final EditText nombreEditText;
    public final EditText apellidoEditText;
    public final EditText comentariosEditText;
    public final Spinner spinner;
    public final EditText codigoEditText;
    public final EditText telAdicionalEditText;
    public final EditText faxEditText;
    public final EditText codPostalEditText;
    public final PopupWindow popupWindow;

    public SubmitFormClickListener(FilesActivity activity, CheckBox checkBox1, CheckBox checkBox2, EditText phoneEditText, EditText emailEditText, boolean requiereEmailArchivo, boolean modoImpresionMail, EditText nombreEditText, EditText apellidoEditText, EditText comentariosEditText, Spinner spinner, EditText codigoEditText, Spinner paisSpinner, EditText telAdicionalEditText, EditText faxEditText, EditText codPostalEditText, PopupWindow popupWindow) {
        this.activity = activity;
        this.checkBox1 = checkBox1;
        this.checkBox2 = checkBox2;
        this.phoneEditText = phoneEditText;
        this.emailEditText = emailEditText;
        this.requiereEmailArchivo = requiereEmailArchivo;
        this.modoImpresionMail = modoImpresionMail;
        this.nombreEditText = nombreEditText;
        this.apellidoEditText = apellidoEditText;
        this.comentariosEditText = comentariosEditText;
        this.spinner = spinner;
        this.codigoEditText = codigoEditText;
        this.telAdicionalEditText = telAdicionalEditText;
        this.faxEditText = faxEditText;
        this.codPostalEditText = codPostalEditText;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        // A consent box blocks submission only when it is visible and unchecked; a hidden box is
        // ignored.
        if (checkBox1.getVisibility() == View.VISIBLE && !checkBox1.isChecked()) {
            Toast.makeText(activity, R.string.debesaceptar, Toast.LENGTH_SHORT).show();
            return;

        }

        if (checkBox2.getVisibility() == View.VISIBLE && !checkBox2.isChecked()) {
            Toast.makeText(activity, R.string.debesaceptar, Toast.LENGTH_SHORT).show();
            return;

        }
        String phone = phoneEditText.getText().toString();
        // Only lengths 5 to 9 are rejected when ten digits are required, so 12345 fails while an
        // empty field or one of up to 4 characters passes; length counts characters, not digits.
        if ((phone.length() < 10 && phone.length() > 4) && activity.event.requireTenDigitPhone) {
            Toast.makeText(activity, R.string.mínimo_10_cifras, Toast.LENGTH_LONG).show();
            return;
        }
        // The trimmed email is stored before it is checked, so a rejected address stays in the
        // event when the method returns early.
        activity.event.emails[0] = emailEditText.getText().toString().trim();
        // The email is checked only when an emailed file or print-by-mail mode needs it and the
        // field is visible.
        if ((requiereEmailArchivo || modoImpresionMail) && !isValidEmail(activity.event.emails[0]) && emailEditText.getVisibility() == View.VISIBLE) {
            Toast.makeText(activity, activity.getResources().getString(R.string.emailincorrecto), Toast.LENGTH_LONG).show();
            emailEditText.requestFocus();
            return;
        }
        // These values are copied only after the consent, phone and email checks pass, so an early
        // return leaves the previous ones in place.
        activity.event.firstNames[0] = nombreEditText.getText().toString();
        activity.event.mobiles[0] = phone;
        activity.event.lastNames[0] = apellidoEditText.getText().toString();

        activity.event.comment = comentariosEditText.getText().toString();

        // Mode 2 with the country list stores the ISO code at the spinner's selected position, so
        // isoCountries must line up with the spinner's items; mode 3 requires at least five
        // characters in the code field; every other case stores that field's text as typed.
        if (activity.event.locationMode == 2 && activity.event.countryListEnabled) {
            int posicion = spinner.getSelectedItemPosition();
            activity.event.locationCode = activity.isoCountries[posicion];
        } else {
            if (activity.event.locationMode == 3) {
                if (codigoEditText.getText().toString().length() < 5) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.cpincompleto), Toast.LENGTH_LONG).show();
                    codigoEditText.requestFocus();
                    return;
                }
            }
            activity.event.locationCode = codigoEditText.getText().toString();
        }

        activity.event.additionalPhone=telAdicionalEditText.getText().toString();
        activity.event.fax=faxEditText.getText().toString();
        activity.event.postalCode=codPostalEditText.getText().toString();
        popupWindow.dismiss();
        // Result code 8 when the grid is enabled and no email is required. Otherwise 7 in
        // print-by-mail mode, otherwise RESULT_OK. Request code is always 2.
        activity.onActivityResult(2, activity.gridEnabled && !requiereEmailArchivo ? 8 : modoImpresionMail ? 7 : Activity.RESULT_OK, null);
    }

    /**
     * Accepts word characters, dots and hyphens before the @, then one or more labels each ending
     * in a dot, then 2 to 10 letters in any case: a domain part like x.yy matches, x.y fails
     * because its last part has one letter, and one with no dot fails.
     */
    private boolean isValidEmail(String email) {
        String emailPattern = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,10}$";
        Pattern pattern = Pattern.compile(emailPattern, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();

    }

}
