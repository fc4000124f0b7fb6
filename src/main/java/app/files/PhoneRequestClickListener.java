/*
 * Replaces the current popup with a full-screen form for up to four names and mobile numbers. Each
 * number field starts with the prefix for the device's country and, from Lollipop on, is formatted
 * as the user types. The first name field, and the terms link with its checkbox, appear only when
 * the activity's event settings allow them. On OK the entries are checked, written into the names
 * and phones arrays of activity.event in field order, and two activity tasks are started.
 * Dismissing the form refreshes the activity and hides the keyboard.
 */
package app.files;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.torlerix.funeventappshare.FilesActivity;
import com.torlerix.funeventappshare.R;

import java.util.Locale;

public class PhoneRequestClickListener implements View.OnClickListener{
    private final PopupWindow popup;
    private final FilesActivity activity;
    public PhoneRequestClickListener(final FilesActivity activity, final PopupWindow popup){
        this.activity=activity;
        this.popup=popup;
    }
    @Override
    public void onClick(View view) {
        // The caller's popup is closed before the form is built, so only one popup is on screen.
        popup.dismiss();
        final LayoutInflater inflater =activity.getLayoutInflater();
        // The font is loaded from assets on every click and is used only for the terms link.
        final Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/futura.ttf");
        final View dialoglayout=inflater.inflate(R.layout.pedir_telefonos_sms_layout,null);
// Only the first name field depends on showNameField. The other name fields keep the visibility
// set in their layout.
if(activity.event.showNameField)((EditText)dialoglayout.findViewById(R.id.editTextNombreParaSMS1)).setVisibility(View.VISIBLE); else ((EditText)dialoglayout.findViewById(R.id.editTextNombreParaSMS1)).setVisibility(View.GONE);
// From Lollipop on, a formatter for the device's country is attached before the prefix is filled
// in. Only the first field also gets its cursor placed after that prefix, so typing continues from
// it.
if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)((EditText)dialoglayout.findViewById(R.id.editTextMovilParaSMS1)).addTextChangedListener(new PhoneNumberFormattingTextWatcher(Locale.getDefault().getCountry()));
((EditText)dialoglayout.findViewById(R.id.editTextMovilParaSMS1)).setText(CountryPrefixes.getPrefix(Locale.getDefault().getCountry()));
((EditText)dialoglayout.findViewById(R.id.editTextMovilParaSMS1)).setSelection(((EditText)dialoglayout.findViewById(R.id.editTextMovilParaSMS1)).getText().length());

if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)((EditText)dialoglayout.findViewById(R.id.editTextMovilParaSMS2)).addTextChangedListener(new PhoneNumberFormattingTextWatcher(Locale.getDefault().getCountry()));
((EditText)dialoglayout.findViewById(R.id.editTextMovilParaSMS2)).setText(CountryPrefixes.getPrefix(Locale.getDefault().getCountry()));

if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)((EditText)dialoglayout.findViewById(R.id.editTextMovilParaSMS3)).addTextChangedListener(new PhoneNumberFormattingTextWatcher(Locale.getDefault().getCountry()));
((EditText)dialoglayout.findViewById(R.id.editTextMovilParaSMS3)).setText(CountryPrefixes.getPrefix(Locale.getDefault().getCountry()));

if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)((EditText)dialoglayout.findViewById(R.id.editTextMovilParaSMS4)).addTextChangedListener(new PhoneNumberFormattingTextWatcher(Locale.getDefault().getCountry()));
((EditText)dialoglayout.findViewById(R.id.editTextMovilParaSMS4)).setText(CountryPrefixes.getPrefix(Locale.getDefault().getCountry()));

final TextView textViewPoliticaPedirTelefonoSMS=((TextView)dialoglayout.findViewById(R.id.textViewVerTerminosVPrivacidadPedirTelefonoSMS));
textViewPoliticaPedirTelefonoSMS.setTypeface(tf,Typeface.BOLD);

// Tapping the link opens the event's terms URL through the activity.
textViewPoliticaPedirTelefonoSMS.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        activity.openUrl(activity.event.getTermsUrl());
    }
});
final CheckBox checkBoxAceptoPolitaSMS=((CheckBox)dialoglayout.findViewById(R.id.checkBoxAceptoPolitaSMS));
// The link and checkbox are shown only when the label text and the terms URL are both non-empty
// and terms are enabled. Otherwise they are set to INVISIBLE, which keeps their space in the
// layout and also tells the OK handler that no consent is needed.
if(activity.event.enMasButton.length() > 0 && activity.event.getTermsUrl().length() > 0 && activity.event.termsEnabled){
    textViewPoliticaPedirTelefonoSMS.setText(activity.event.enMasButton);
    System.out.println("Modificación.");
    textViewPoliticaPedirTelefonoSMS.setVisibility(View.VISIBLE);
    checkBoxAceptoPolitaSMS.setVisibility(View.VISIBLE);
}else{
    textViewPoliticaPedirTelefonoSMS.setVisibility(View.INVISIBLE);
    checkBoxAceptoPolitaSMS.setVisibility(View.INVISIBLE);
}
// The popup is focusable and full-screen; focus lets the EditTexts receive keyboard input.
final PopupWindow dialog = new PopupWindow(dialoglayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) dialog.setElevation(20);
// On every dismissal, whether from Cancel or OK, the activity refreshes. The keyboard is then
// hidden 50 ms later from whichever view has focus, if any.
dialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
    @Override
    public void onDismiss() {
        activity.refresh();
        final View view = activity.getCurrentFocus();
        if (view != null) {
            view.postDelayed(new Runnable() {
            public void run() {
            final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }, 50);
}
}
});
((Button)dialoglayout.findViewById(R.id.buttonCANCELSMS)).setOnClickListener(new View.OnClickListener(){
public void onClick(final View view){
        // Cancel hides the keyboard at once and drops the entries. The dismiss listener still
        // refreshes the activity.
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        dialog.dismiss();
        }
        });
        ((Button)dialoglayout.findViewById(R.id.buttonOKPedirTelefonoSMS)).setOnClickListener(new View.OnClickListener(){
        public void onClick(final View view){
        popup.dismiss();
        // Consent is required exactly when the checkbox was made visible. An unchecked box stops
        // here with a toast and keeps the form open.
        final boolean deboAceptar= (checkBoxAceptoPolitaSMS.getVisibility() == View.VISIBLE);
        if(deboAceptar && checkBoxAceptoPolitaSMS.isChecked() ==  false) {
        Toast.makeText(activity, R.string.debesaceptar, Toast.LENGTH_SHORT).show();
        return;
        }
        final EditText et1= (EditText)dialoglayout.findViewById(R.id.editTextMovilParaSMS1);
        final EditText nameEt1= (EditText)dialoglayout.findViewById(R.id.editTextNombreParaSMS1);
        final String phone1=et1.getText().toString();
        // For the first number, an empty field passes and 1 to 9 characters are rejected. The
        // length counts every character, including spaces added by the formatter. For example,
        // "612 345" is 7 characters and is refused.
        if(phone1.length() < 10 && phone1.length()>0) {
        Toast.makeText(activity, R.string.mínimo_10_cifras, Toast.LENGTH_LONG).show();
        return;
        }
final EditText et2= (EditText)dialoglayout.findViewById(R.id.editTextMovilParaSMS2);
final EditText nameEt2= (EditText)dialoglayout.findViewById(R.id.editTextNombreParaSMS2);
final String phone2=et2.getText().toString();
// Numbers 2 to 4 use a lower bound of 5 instead: up to 4 characters pass, 5 to 9 are refused, and
// 10 or more pass.
if(phone2.length() < 10 && phone2.length()>4) {
        Toast.makeText(activity, R.string.mínimo_10_cifras, Toast.LENGTH_LONG).show();
        return;
        }
final EditText et3= (EditText)dialoglayout.findViewById(R.id.editTextMovilParaSMS3);
final EditText nameEt3= (EditText)dialoglayout.findViewById(R.id.editTextNombreParaSMS3);
final String phone3=et3.getText().toString();
if(phone3.length() < 10 && phone3.length()>4) {
        Toast.makeText(activity, R.string.mínimo_10_cifras, Toast.LENGTH_LONG).show();
        return;
        }
final EditText et4= (EditText)dialoglayout.findViewById(R.id.editTextMovilParaSMS4);
final EditText nameEt4= (EditText)dialoglayout.findViewById(R.id.editTextNombreParaSMS4);
final String phone4=et4.getText().toString();
if(phone4.length() < 10 && phone4.length()>4) {
        Toast.makeText(activity, R.string.mínimo_10_cifras, Toast.LENGTH_LONG).show();
        return;
        }
        // The arrays are overwritten only after all four checks pass. Slot i takes field i+1, and
        // blank entries are stored too.
        activity.event.names[0]=nameEt1.getText().toString();
        activity.event.phones[0]=phone1;
        activity.event.names[1]=nameEt2.getText().toString();
        activity.event.phones[1]=phone2;
        activity.event.names[2]=nameEt3.getText().toString();
        activity.event.phones[2]=phone3;
        activity.event.names[3]=nameEt4.getText().toString();
        activity.event.phones[3]=phone4;
        // After the form closes, an UploadErrorHandler runs on the thread pool with the event's
        // baseUrl and "sms". A ShareTask is then executed for the activity's mediaFile.
        dialog.dismiss();
(activity.new UploadErrorHandler()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{activity.event.baseUrl,"sms"});
(activity.new ShareTask(true,activity.mediaFile,false)).execute(new Boolean[]{true});

        }
        });
        // The form is anchored top-centre with a 50-pixel vertical offset.
        dialog.showAtLocation(dialoglayout, Gravity.TOP|Gravity.CENTER, 0, 50);
        }
}
