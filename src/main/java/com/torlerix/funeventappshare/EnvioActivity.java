/*
 * Collects sender details for an event record on an Android form, then returns the updated record
 * to the caller. onCreate reads the record from the "evento" extra and sets up the privacy links,
 * logo and buttons. refreshViews shows, hides and prefills the fields according to the record's
 * flags. validateForm copies the fields back into the record and checks them before the record is
 * returned as the activity result. refreshViews must run before validateForm, because it fills
 * countryCodes and the spinner positions that validateForm reads back.
 */
package com.torlerix.funeventappshare;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.files.CountryPrefixes;
import app.files.DatePickerListener;
import app.files.EventData;

import java.io.FileInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Pattern;

public class EnvioActivity extends Activity {
    /**
     * Record being edited. It is unparcelled in onCreate, overwritten field by field in
     * validateForm, and put back under the same "evento" key in the result intent.
     */
    public EventData event;

    /**
     * Stays null until refreshViews builds the country spinner for optional field 1 of type 2.
     * Position i in that spinner maps to countryCodes[i].
     */
    public String[] countryCodes = null;
    /**
     * Device locale country, read once when the instance is created. refreshViews uses it to
     * preselect the matching entry in the country spinner.
     */
    public String defaultCountry = Locale.getDefault().getCountry();

    /**
     * Copies every form field into event first, then checks the values when show_error is true,
     * stopping at the first failure. Each failure shows a toast, focuses the offending field and
     * returns false. With show_error false it only copies and returns true. The record arrays must
     * hold at least six slots, one per user row.
     */
    public boolean validateForm(boolean show_error) {
        EditText senderNombre1 = (EditText) findViewById(R.id.editTextNombre1);
        EditText senderApellido1 = (EditText) findViewById(R.id.editTextApellidos1);
        EditText senderMovil1 = (EditText) findViewById(R.id.editTextMovil1);
        EditText senderDireccion = (EditText) findViewById(R.id.editTextCalle);
        EditText senderPoblacion = (EditText) findViewById(R.id.editTextLocalidad);
        EditText senderCP = (EditText) findViewById(R.id.editTextCP);
        EditText senderHabitacion = (EditText) findViewById(R.id.editTextHabitacion);
        EditText senderCampoopcional1 = (EditText) findViewById(R.id.editTextCampoOpcional1);
        Spinner senderCountry = (Spinner) findViewById(R.id.spinnerPaises);
        Spinner senderGenero = (Spinner) findViewById(R.id.spinnerGenero);
        EditText senderCampoopcional2 = (EditText) findViewById(R.id.editTextCampoOpcional2);
        EditText senderEmail1 = (EditText) findViewById(R.id.editTextEmail1);

        EditText senderNombre2 = (EditText) findViewById(R.id.editTextNombre2);
        EditText senderNombre3 = (EditText) findViewById(R.id.editTextNombre3);
        EditText senderNombre4 = (EditText) findViewById(R.id.editTextNombre4);
        EditText senderNombre5 = (EditText) findViewById(R.id.editTextNombre5);
        EditText senderNombre6 = (EditText) findViewById(R.id.editTextNombre6);

        EditText senderApellido2 = (EditText) findViewById(R.id.editTextApellidos2);
        EditText senderApellido3 = (EditText) findViewById(R.id.editTextApellidos3);
        EditText senderApellido4 = (EditText) findViewById(R.id.editTextApellidos4);
        EditText senderApellido5 = (EditText) findViewById(R.id.editTextApellidos5);
        EditText senderApellido6 = (EditText) findViewById(R.id.editTextApellidos6);

        EditText senderMovil2 = (EditText) findViewById(R.id.editTextMovil2);
        EditText senderMovil3 = (EditText) findViewById(R.id.editTextMovil3);
        EditText senderMovil4 = (EditText) findViewById(R.id.editTextMovil4);
        EditText senderMovil5 = (EditText) findViewById(R.id.editTextMovil5);
        EditText senderMovil6 = (EditText) findViewById(R.id.editTextMovil6);

        EditText senderEmail2 = (EditText) findViewById(R.id.editTextEmail2);
        EditText senderEmail3 = (EditText) findViewById(R.id.editTextEmail3);
        EditText senderEmail4 = (EditText) findViewById(R.id.editTextEmail4);
        EditText senderEmail5 = (EditText) findViewById(R.id.editTextEmail5);
        EditText senderEmail6 = (EditText) findViewById(R.id.editTextEmail6);

        event.firstNames[0] = senderNombre1.getText().toString();
        event.firstNames[1] = senderNombre2.getText().toString();
        event.firstNames[2] = senderNombre3.getText().toString();
        event.firstNames[3] = senderNombre4.getText().toString();
        event.firstNames[4] = senderNombre5.getText().toString();
        event.firstNames[5] = senderNombre6.getText().toString();

        event.lastNames[0] = senderApellido1.getText().toString();
        event.lastNames[1] = senderApellido2.getText().toString();
        event.lastNames[2] = senderApellido3.getText().toString();
        event.lastNames[3] = senderApellido4.getText().toString();
        event.lastNames[4] = senderApellido5.getText().toString();
        event.lastNames[5] = senderApellido6.getText().toString();

        event.mobiles[0] = senderMovil1.getText().toString();
        event.mobiles[1] = senderMovil2.getText().toString();
        event.mobiles[2] = senderMovil3.getText().toString();
        event.mobiles[3] = senderMovil4.getText().toString();
        event.mobiles[4] = senderMovil5.getText().toString();
        event.mobiles[5] = senderMovil6.getText().toString();

        event.locality = senderPoblacion.getText().toString();
        event.street = senderDireccion.getText().toString();
        event.postalCode = senderCP.getText().toString();
        event.room = senderHabitacion.getText().toString();

        // Type 2 takes the ISO code at the spinner's position from countryCodes, so refreshViews
        // must already have filled that array.
        if (event.optionalField1Type == 2 && event.optionalField1Enabled) {
            int ndx = senderCountry.getSelectedItemPosition();
            event.optionalField1Value = countryCodes[ndx];
        } else if (show_error && event.optionalField1Enabled && event.optionalField1Type == 3 && senderCampoopcional1.getText().toString().length() < 5) {
            // For type 3 a value shorter than 5 characters is rejected here, before gender,
            // optional field 2 and the emails are copied. Those fields keep their old values on
            // this return. For example, "1234" has length 4, which is below 5, so the cpincompleto
            // toast is shown.
            Resources res = getResources();
            String errormessage = res.getString(R.string.cpincompleto);
            Toast.makeText(this, errormessage, Toast.LENGTH_LONG).show();
            senderCampoopcional1.requestFocus();
            return false;
        } else {
            event.optionalField1Value = senderCampoopcional1.getText().toString();
        }
        if (event.genderEnabled) {
            // Position 0 is "Hombre" in the adapter built by refreshViews and is stored as "2";
            // any other position is stored as "1".
            if (senderGenero.getSelectedItemPosition() == 0) {
                event.gender = "2";
            } else {
                event.gender = "1";
            }
        }
        event.optionalField2Value = senderCampoopcional2.getText().toString();

        event.emails[0] = senderEmail1.getText().toString();
        event.emails[1] = senderEmail2.getText().toString();
        event.emails[2] = senderEmail3.getText().toString();
        event.emails[3] = senderEmail4.getText().toString();
        event.emails[4] = senderEmail5.getText().toString();
        event.emails[5] = senderEmail6.getText().toString();

        // The silent path used when onCreate closes the screen at once: values are saved with no
        // checks.
        if (!show_error) return true;

        // Name, email and address rules apply only when exactly one user is being entered; other
        // counts skip straight to the optional-field checks.
        if (event.userCount == 1) {
            boolean invalid = false;

            Resources res = getResources();
            String errormessage = "";
            // Each rule applies only while its field is visible, so fields hidden by refreshViews
            // never block the form. The order name, email, locality, street, postal code decides
            // which error the user sees first.
            if (event.firstNames[0].length() < 2 && senderNombre1.getVisibility() == View.VISIBLE) {
                invalid = true;
                errormessage = res.getString(R.string.nombreincorrecto);
            } else {
                if (!Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,10}$", Pattern.CASE_INSENSITIVE).matcher(event.emails[0]).matches()
                        && senderEmail1.getVisibility() == View.VISIBLE) {
                    invalid = true;
                    errormessage = res.getString(R.string.emailincorrecto);
                } else if (event.getLocality().length() < 2 && senderPoblacion.getVisibility() == View.VISIBLE) {
                    invalid = true;
                    errormessage = res.getString(R.string.localidadincompleta);
                } else if (event.getStreet().length() < 2 && senderDireccion.getVisibility() == View.VISIBLE) {
                    invalid = true;
                    errormessage = res.getString(R.string.direccionincompleta);
                } else if (event.getPostalCode().length() < 5 && senderCP.getVisibility() == View.VISIBLE) {
                    invalid = true;
                    errormessage = res.getString(R.string.cpincompleto);
                }
            }

            if (invalid) {
                Toast.makeText(this, errormessage, Toast.LENGTH_LONG).show();
                // Chooses the field to focus by comparing the message with each resource string;
                // when no comparison matches, the first name field gets the focus.
                if (errormessage.equals(res.getString(R.string.emailincorrecto))) {
                    senderEmail1.requestFocus();
                } else if (errormessage.equals(res.getString(R.string.localidadincompleta))) {
                    senderPoblacion.requestFocus();
                } else if (errormessage.equals(res.getString(R.string.direccionincompleta))) {
                    senderDireccion.requestFocus();
                } else if (errormessage.equals(res.getString(R.string.cpincompleto))) {
                    senderCP.requestFocus();
                } else {
                    senderNombre1.requestFocus();
                }

                return false;
            }
        }
        // An enabled optional field 1 must not be empty; for type 2 the value is a country code
        // taken from the spinner.
        if (event.optionalField1Enabled && event.getOptionalField1Value().length() < 1) {
            Resources res = getResources();
            String errormessage = res.getString(R.string.campoObligatorio);
            Toast.makeText(this, errormessage, Toast.LENGTH_LONG).show();
            senderCampoopcional1.requestFocus();
            return false;
        }
        // When optional field 2 is enabled, this block decides the final result and the method
        // returns here.
        if (event.optionalField2Enabled) {
            boolean error = false;
            String errormessage = "";
            if (event.getOptionalField2Value().length() < 1) {
                errormessage = getResources().getString(R.string.campoObligatorio);
                error = true;
            } else if (event.optionalField2Type == 3) {
                // Non-lenient parsing rejects impossible dates such as "31/02/2020".
                // DateFormat.parse(String) may stop before the end of the text, so trailing
                // characters after a valid date can still pass.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                sdf.setLenient(false);
                try {
                    sdf.parse(event.getOptionalField2Value().toString());
                } catch (ParseException ex) {
                    error = true;
                    // The date error shows its own centred toast, so errormessage stays empty and
                    // the toast below is skipped for this case.
                    Toast t = Toast.makeText(this, R.string.fecha_incorrecta, Toast.LENGTH_LONG);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();
                }
            }
            if (error) {
                if (errormessage.length() > 0)
                    Toast.makeText(this, errormessage, Toast.LENGTH_LONG).show();
                senderCampoopcional2.requestFocus();
            }
            // Returns true when the value is present and, for type 3, parses as a date.
            return !error;
        }

        return true;
    }

    /**
     * Applies the record's show flags to each field group, prefills values from the record and
     * builds the spinners for country and gender. It also shows one user row per entry in
     * userCount. onCreate calls it on both the immediate-close path and the normal path.
     */
    public void refreshViews() {
        //name
        EditText senderNombre1 = (EditText) findViewById(R.id.editTextNombre1);
        EditText senderNombre2 = (EditText) findViewById(R.id.editTextNombre2);
        EditText senderNombre3 = (EditText) findViewById(R.id.editTextNombre3);
        EditText senderNombre4 = (EditText) findViewById(R.id.editTextNombre4);
        EditText senderNombre5 = (EditText) findViewById(R.id.editTextNombre5);
        EditText senderNombre6 = (EditText) findViewById(R.id.editTextNombre6);
        // One flag governs all six slots of a field, so every user row gets the same set of
        // fields.
        int visibility = event.showFirstName ? View.VISIBLE : View.GONE;
        senderNombre1.setVisibility(visibility);
        senderNombre2.setVisibility(visibility);
        senderNombre3.setVisibility(visibility);
        senderNombre4.setVisibility(visibility);
        senderNombre5.setVisibility(visibility);
        senderNombre6.setVisibility(visibility);

        //last names
        EditText senderApellido1 = (EditText) findViewById(R.id.editTextApellidos1);
        EditText senderApellido2 = (EditText) findViewById(R.id.editTextApellidos2);
        EditText senderApellido3 = (EditText) findViewById(R.id.editTextApellidos3);
        EditText senderApellido4 = (EditText) findViewById(R.id.editTextApellidos4);
        EditText senderApellido5 = (EditText) findViewById(R.id.editTextApellidos5);
        EditText senderApellido6 = (EditText) findViewById(R.id.editTextApellidos6);
        visibility = event.showLastName ? View.VISIBLE : View.GONE;
        senderApellido1.setVisibility(visibility);
        senderApellido2.setVisibility(visibility);
        senderApellido3.setVisibility(visibility);
        senderApellido4.setVisibility(visibility);
        senderApellido5.setVisibility(visibility);
        senderApellido6.setVisibility(visibility);

        //phone
        EditText senderMovil1 = (EditText) findViewById(R.id.editTextMovil1);
        EditText senderMovil2 = (EditText) findViewById(R.id.editTextMovil2);
        EditText senderMovil3 = (EditText) findViewById(R.id.editTextMovil3);
        EditText senderMovil4 = (EditText) findViewById(R.id.editTextMovil4);
        EditText senderMovil5 = (EditText) findViewById(R.id.editTextMovil5);
        EditText senderMovil6 = (EditText) findViewById(R.id.editTextMovil6);
        // The PhoneNumberFormattingTextWatcher constructor that takes a country code exists only
        // from API 21, so older devices get no live formatting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            senderMovil1.addTextChangedListener(new PhoneNumberFormattingTextWatcher(Locale.getDefault().getCountry()));
        }
        // Seeds the first mobile field with the dial prefix for the device country and moves the
        // cursor to the end, so typing appends to the prefix.
        senderMovil1.setText(CountryPrefixes.getPrefix(Locale.getDefault().getCountry()));
        senderMovil1.setSelection(senderMovil1.getText().length());

        visibility = event.showMobile ? View.VISIBLE : View.GONE;
        senderMovil1.setVisibility(visibility);
        senderMovil2.setVisibility(visibility);
        senderMovil3.setVisibility(visibility);
        senderMovil4.setVisibility(visibility);
        senderMovil5.setVisibility(visibility);
        senderMovil6.setVisibility(visibility);

        //email
        EditText senderEmail1 = (EditText) findViewById(R.id.editTextEmail1);
        EditText senderEmail2 = (EditText) findViewById(R.id.editTextEmail2);
        EditText senderEmail3 = (EditText) findViewById(R.id.editTextEmail3);
        EditText senderEmail4 = (EditText) findViewById(R.id.editTextEmail4);
        EditText senderEmail5 = (EditText) findViewById(R.id.editTextEmail5);
        EditText senderEmail6 = (EditText) findViewById(R.id.editTextEmail6);
        visibility = event.showEmail ? View.VISIBLE : View.GONE;
        senderEmail1.setVisibility(visibility);
        senderEmail2.setVisibility(visibility);
        senderEmail3.setVisibility(visibility);
        senderEmail4.setVisibility(visibility);
        senderEmail5.setVisibility(visibility);
        senderEmail6.setVisibility(visibility);

        //fiscal data
        visibility = event.showAddress ? View.VISIBLE : View.GONE;
        ((EditText) findViewById(R.id.editTextCalle)).setVisibility(visibility);
        ((EditText) findViewById(R.id.editTextLocalidad)).setVisibility(visibility);
        ((EditText) findViewById(R.id.editTextCP)).setVisibility(visibility);

        //LOAD DATA
        if (event.kioskMode) {
            // In kiosk mode saved values are never loaded; the name is cleared and the mobile
            // field is reset to the prefix for each new person.
            senderNombre1.setText("");
            senderMovil1.setText(CountryPrefixes.getPrefix(Locale.getDefault().getCountry()));
        }
        // Saved data is restored only for a single user outside kiosk mode.
        if (event.userCount == 1 && !event.kioskMode) {
            senderNombre1.setText(event.firstNames[0]);
            senderApellido1.setText(event.lastNames[0]);
            // A stored mobile of 3 characters or fewer is treated as empty and replaced by the
            // locale prefix.
            if (event.mobiles[0].length() > 3) {
                senderMovil1.setText(event.mobiles[0]);
            } else {
                senderMovil1.setText(CountryPrefixes.getPrefix(Locale.getDefault().getCountry()));
            }

            // The stored email wins; otherwise the record's defaultEmail is used, and if both are
            // empty the field keeps whatever it had.
            if (event.emails[0].length() > 0) {
                senderEmail1.setText(event.emails[0]);
            } else if (event.defaultEmail.length() > 0) {
                senderEmail1.setText(event.defaultEmail);
            }

            ((EditText) findViewById(R.id.editTextCalle)).setText(event.getStreet());
            ((EditText) findViewById(R.id.editTextLocalidad)).setText(event.getLocality());
            ((EditText) findViewById(R.id.editTextCP)).setText(event.getPostalCode());
        }

        //comment
        String motivo = event.comment;
        // Normalises a null comment to an empty string and writes it back, so later readers of
        // event.comment never see null.
        if (motivo == null) motivo = "";
        event.comment = motivo;
        visibility = event.showRoom ? View.VISIBLE : View.GONE;
        ((EditText) findViewById(R.id.editTextHabitacion)).setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            ((EditText) findViewById(R.id.editTextHabitacion)).setText(event.kioskMode ? "" : event.getRoom());
        }

        Spinner senderCampoOpcional1 = (Spinner) findViewById(R.id.spinnerPaises);
        Spinner senderGenero = (Spinner) findViewById(R.id.spinnerGenero);

        //hide optional field 1 until its type is known
        senderCampoOpcional1.setVisibility(View.GONE);
        ((EditText) findViewById(R.id.editTextCampoOpcional1)).setVisibility(View.GONE);

        // Type 2 uses the country spinner; any other type uses the text field, whose input type
        // comes from inputTypeFor.
        if (event.optionalField1Enabled) {//optionsfield type
            if (event.optionalField1Type == 2) {
                //use spinner
                senderCampoOpcional1.setVisibility(View.VISIBLE);
                // Falls back to position defaultIndex (0) when the device country is not in the
                // ISO list.
                int sel_index = EnvioActivity.defaultIndex;
                String[] country_names;
                // countryCodes and country_names are filled in the same order, so spinner position
                // i shows the display name of countryCodes[i]. validateForm relies on this
                // pairing. With a device country of "ES", sel_index ends at the position of "ES"
                // in the ISO list.
                countryCodes = Locale.getISOCountries();
                country_names = new String[countryCodes.length];
                int index = 0;
                for (String country : countryCodes) {
                    Locale locale = new Locale("", country);
                    if (country.equals(defaultCountry)) {
                        sel_index = index;
                    }
                    country_names[index++] = locale.getDisplayCountry();
                }

                ArrayAdapter<String> pais_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, country_names);
                senderCampoOpcional1.setAdapter(pais_adapter);
                senderCampoOpcional1.setSelection(sel_index);

            } else {
                //use edittext
                ((EditText) findViewById(R.id.editTextCampoOpcional1)).setText(event.kioskMode ? "" : event.getOptionalField1Value());
                ((EditText) findViewById(R.id.editTextCampoOpcional1)).setVisibility(View.VISIBLE);
                ((EditText) findViewById(R.id.editTextCampoOpcional1)).setHint(event.optionalField1Hint);
                ((EditText) findViewById(R.id.editTextCampoOpcional1)).setInputType(inputTypeFor(event.optionalField1Type, 1));
            }
        }

        //user gender
        if (event.genderEnabled) {//gender field
            senderGenero.setVisibility(View.VISIBLE);
            // The item order must stay in step with validateForm, which maps position 0 to "2" and
            // any other position to "1".
            String[] select_gender_items = {"Hombre", "Mujer"};
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, select_gender_items);
            senderGenero.setAdapter(adapter);
        } else {
            senderGenero.setVisibility(View.GONE);
        }
        // Sets the country spinner's visibility again from the same condition used above: shown
        // only for an enabled type-2 field.
        if (event.optionalField1Enabled && event.optionalField1Type == 2) {//optionsfield type
            senderCampoOpcional1.setVisibility(View.VISIBLE);
        } else {
            senderCampoOpcional1.setVisibility(View.GONE);
        }

        //optional field 2, a date picker when its type is 3
        optionalField2View = (EditText) findViewById(R.id.editTextCampoOpcional2);
        if (event.optionalField2Enabled) {//optionsfield type
            optionalField2View.setText(event.kioskMode ? "" : event.getOptionalField2Value());
            optionalField2View.setVisibility(View.VISIBLE);
            optionalField2View.setHint(event.optionalField2Hint);
            optionalField2View.setInputType(inputTypeFor(event.optionalField2Type, 2));
            // For a date field a tap opens a picker that starts at 1 January 2000; the month
            // argument is zero-based. The chosen date is handled by DatePickerListener.
            if (event.optionalField2Type == 3) {
                optionalField2View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int year = 2000;
                        int month = 0;
                        int day = 1;
                        DatePickerDialog picker = new DatePickerDialog(EnvioActivity.this, new DatePickerListener(EnvioActivity.this), year, month, day);
                        picker.show();
                    }
                });
            }
        } else {
            // Removes any date-picker listener left from an earlier call while the field is
            // disabled.
            optionalField2View.setOnClickListener(null);
            ((EditText) findViewById(R.id.editTextCampoOpcional2)).setVisibility(View.GONE);
        }


        LinearLayout layoutusuario1 = (LinearLayout) findViewById(R.id.layoutusuario1);
        LinearLayout layoutusuario2 = (LinearLayout) findViewById(R.id.layoutusuario2);
        LinearLayout layoutusuario3 = (LinearLayout) findViewById(R.id.layoutusuario3);
        LinearLayout layoutusuario4 = (LinearLayout) findViewById(R.id.layoutusuario4);
        LinearLayout layoutusuario5 = (LinearLayout) findViewById(R.id.layoutusuario5);
        LinearLayout layoutusuario6 = (LinearLayout) findViewById(R.id.layoutusuario6);
        // userCount N shows user rows 1 to N for N from 0 to 5, and row 6 is hidden after the
        // switch. Any other value, such as 6 or more, or a negative count, takes the default
        // branch, which shows all six rows and returns before row 6 can be hidden.
        switch (event.userCount) {
            case 0:
                layoutusuario1.setVisibility(View.GONE);
                layoutusuario2.setVisibility(View.GONE);
                layoutusuario3.setVisibility(View.GONE);
                layoutusuario4.setVisibility(View.GONE);
                layoutusuario5.setVisibility(View.GONE);
                break;
            case 1:
                layoutusuario1.setVisibility(View.VISIBLE);
                layoutusuario2.setVisibility(View.GONE);
                layoutusuario3.setVisibility(View.GONE);
                layoutusuario4.setVisibility(View.GONE);
                layoutusuario5.setVisibility(View.GONE);
                break;
            case 2:
                layoutusuario1.setVisibility(View.VISIBLE);
                layoutusuario2.setVisibility(View.VISIBLE);
                layoutusuario3.setVisibility(View.GONE);
                layoutusuario4.setVisibility(View.GONE);
                layoutusuario5.setVisibility(View.GONE);
                break;
            case 3:
                layoutusuario1.setVisibility(View.VISIBLE);
                layoutusuario2.setVisibility(View.VISIBLE);
                layoutusuario3.setVisibility(View.VISIBLE);
                layoutusuario4.setVisibility(View.GONE);
                layoutusuario5.setVisibility(View.GONE);
                break;
            case 4:
                layoutusuario1.setVisibility(View.VISIBLE);
                layoutusuario2.setVisibility(View.VISIBLE);
                layoutusuario3.setVisibility(View.VISIBLE);
                layoutusuario4.setVisibility(View.VISIBLE);
                layoutusuario5.setVisibility(View.GONE);
                break;
            case 5:
                layoutusuario1.setVisibility(View.VISIBLE);
                layoutusuario2.setVisibility(View.VISIBLE);
                layoutusuario3.setVisibility(View.VISIBLE);
                layoutusuario4.setVisibility(View.VISIBLE);
                layoutusuario5.setVisibility(View.VISIBLE);
                break;
            default:
                layoutusuario1.setVisibility(View.VISIBLE);
                layoutusuario2.setVisibility(View.VISIBLE);
                layoutusuario3.setVisibility(View.VISIBLE);
                layoutusuario4.setVisibility(View.VISIBLE);
                layoutusuario5.setVisibility(View.VISIBLE);
                layoutusuario6.setVisibility(View.VISIBLE);
                return;
        }
        layoutusuario6.setVisibility(View.GONE);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The record must be unparcelled before any view setup, because every step below reads its
        // flags. The intent is expected to carry the "evento" parcelable and an "image" file name.
        super.onCreate(savedInstanceState);
        //data
        Bundle extrasBundle = getIntent().getExtras();
        event = extrasBundle.getParcelable("evento");
        setContentView(R.layout.envio_layout);

        final CheckBox checkBoxAceptoPolitiaEmpresa = (CheckBox) findViewById(R.id.checkBoxAceptoPolitaEmpresa);

        //views
        TextView textViewVerTerminosVPrivacidadEnvio = (TextView) findViewById(R.id.textViewVerTerminosVPrivacidadEnvio);
        final CheckBox checkBoxAceptoPolitiaEnvio = (CheckBox) findViewById(R.id.checkBoxAceptoPolitaEnvio);
        // The send-privacy link and its checkbox appear only when both the text and the URL are
        // non-empty.
        if(event.sendPrivacyText.length()==0 || event.getSendPrivacyUrl().length()==0){
            textViewVerTerminosVPrivacidadEnvio.setVisibility(View.GONE);
            checkBoxAceptoPolitiaEnvio.setVisibility(View.GONE);
        }else {
            textViewVerTerminosVPrivacidadEnvio.setText(event.sendPrivacyText);
            textViewVerTerminosVPrivacidadEnvio.setVisibility(View.VISIBLE);
            checkBoxAceptoPolitiaEnvio.setVisibility(View.VISIBLE);
        }

        //Typeface
        Typeface futuraBold = Typeface.createFromAsset(getAssets(), "fonts/futura.ttf");
        textViewVerTerminosVPrivacidadEnvio.setTypeface(futuraBold, Typeface.BOLD);

        //OnClickListeners
        textViewVerTerminosVPrivacidadEnvio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the privacy URL with ACTION_VIEW so that another app on the device
                // displays it.
                String url = event.getSendPrivacyUrl();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        //checkBoxImprimoFoto
        ((CheckBox) findViewById(R.id.checkBoxImprimoFoto)).setVisibility(event.kioskMode ? View.VISIBLE : View.GONE);
        ((LinearLayout) findViewById(R.id.funcionesExtras)).setVisibility(event.kioskMode ? View.VISIBLE : View.GONE);

        // policita privacidad de redes sociales
        LinearLayout linearLayoutPoliticaPrivacidadRRSS = (LinearLayout) findViewById(R.id.linearLayoutPoliticaPrivacidadRRSS);
        // The company privacy section appears only when a company URL exists. Inside it, the link
        // and its checkbox also need a non-empty text.
        if (event.companyPrivacyUrl.length() > 0) {
            linearLayoutPoliticaPrivacidadRRSS.setVisibility(View.VISIBLE);
            TextView textViewVerTerminosVPrivacidadEmpresa = (TextView) findViewById(R.id.textViewVerTerminosVPrivacidadEmpresa);
            if(event.companyPrivacyText.length()==0 || event.companyPrivacyUrl.length()==0){
                textViewVerTerminosVPrivacidadEmpresa.setVisibility(View.GONE);
                checkBoxAceptoPolitiaEmpresa.setVisibility(View.GONE);
            }else {
                textViewVerTerminosVPrivacidadEmpresa.setText(event.companyPrivacyText);
                textViewVerTerminosVPrivacidadEmpresa.setVisibility(View.VISIBLE);
                checkBoxAceptoPolitiaEmpresa.setVisibility(View.VISIBLE);
            }

            //Typeface
            textViewVerTerminosVPrivacidadEmpresa.setTypeface(futuraBold, Typeface.BOLD);

            //events
            textViewVerTerminosVPrivacidadEmpresa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link opens only when the URL is longer than 3 characters; shorter values
                    // make the tap do nothing.
                    if (event.companyPrivacyUrl.length() > 3) {
                        String url = event.companyPrivacyUrl;
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    }
                }
            });
        } else {
            linearLayoutPoliticaPrivacidadRRSS.setVisibility(View.GONE);
        }

        //nothing to fill in, we close this screen at once
        boolean has_multiple_fields = event.showEmail || event.showRoom || event.optionalField1Enabled || event.optionalField2Enabled;
        if (!has_multiple_fields) {
            refreshViews();
            validateForm(false);

            hideKeyboard();
            Intent intent = new Intent();
            intent.putExtra("evento", event);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }

        Bitmap myBitmap = null;
        // The logo is read by name from the app's private file storage. Any read or decode failure
        // only prints the stack trace and leaves the bitmap null, so the image view stays empty.
        String imageFilePath = getIntent().getStringExtra("image");
        if (imageFilePath.length() > 0) {
            try {
                FileInputStream is = this.openFileInput(imageFilePath);
                myBitmap = BitmapFactory.decodeStream(is);
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ImageView imgView = (ImageView) findViewById(R.id.imageViewLogoEmpresa);
        imgView.setImageBitmap(myBitmap);

        //motivation text
        TextView motivationTxtView = (TextView) findViewById(R.id.textViewMotivacion);
        motivationTxtView.setText(event.getMotivationText());

        //form fields
        refreshViews();

        // Exit returns RESULT_CANCELED with no record, so the caller keeps its own copy unchanged.
        final Button buttonSalir = (Button) findViewById(R.id.buttonSalir);
        buttonSalir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_righ);
            }
        });

        final Button buttonOk = (Button) findViewById(R.id.buttonImprimir);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When checkBoxNoComprobar is ticked it skips both the consent-checkbox rule and
                // the error checks in validateForm, because show_error becomes false.
                boolean disable_comprovation = ((CheckBox) findViewById(R.id.checkBoxNoComprobar)).isChecked();

                // Blocks the submit if any visible consent checkbox is unticked: the send-privacy
                // one, or the company one while its section is shown.
                if ((!checkBoxAceptoPolitiaEnvio.isChecked() && !disable_comprovation && checkBoxAceptoPolitiaEnvio.getVisibility() == View.VISIBLE) || (linearLayoutPoliticaPrivacidadRRSS.getVisibility() == View.VISIBLE && !checkBoxAceptoPolitiaEmpresa.isChecked() && !disable_comprovation && checkBoxAceptoPolitiaEmpresa.getVisibility() == View.VISIBLE)) {
                    Toast.makeText(EnvioActivity.this, R.string.debesaceptar, Toast.LENGTH_SHORT).show();

                } else if (validateForm(!disable_comprovation)) { //save data to bundle
                    hideKeyboard();

                    // Ticking the print-photo box sets printOption to 0 before the record is
                    // returned.
                    if (((CheckBox) findViewById(R.id.checkBoxImprimoFoto)).isChecked()) {
                        event.printOption = 0;
                    }
                    if (event.showEmail && event.optionalField1Enabled && event.optionalField2Enabled && event.genderEnabled) {

                    }

                    // Returns the edited record under the same "evento" key it was read from.
                    Intent intent = new Intent();
                    intent.putExtra("evento", event);
                    setResult(RESULT_OK, intent);
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_righ);
                }
            }
        });
        //update buttons
        if (event.printerIndex != -1 && event.printEnabled && !event.printBlocked) {
            buttonSalir.setText(R.string.salir_sin_imprimir);
            buttonOk.setText(R.string.imprimir);
        } else if (event.shareMode) {
            buttonSalir.setText(R.string.salirsincompartir);
            buttonOk.setText(R.string.compartir);
            motivationTxtView.setText(R.string.compartetufotoengaleria);
        } else {
            buttonSalir.setText(R.string.salir_sin_enviar_por_email);
            buttonOk.setText(R.string.enviar_por_email);
            motivationTxtView.setText("");
        }
    }
    /**
     * Spinner position used when the device country is not found among the ISO codes.
     */
    public static final int defaultIndex = 0;
    /**
     * Optional field 2 text view, looked up and configured in refreshViews.
     */
    public EditText optionalField2View;

    /**
     * Maps an optional field type to an Android input class. Type 0 gives text and type 1 gives
     * numbers. Type 3 gives numbers for field 1, matching its 5-character minimum, and date-time
     * for field 2. Any other type, including 2, gives text. For example, inputTypeFor(3, 2)
     * returns TYPE_CLASS_DATETIME.
     */
    public int inputTypeFor(int myHp, int optionalNdx) {
        switch (myHp) {
            case 0:
                return android.text.InputType.TYPE_CLASS_TEXT;
            case 1:
                return android.text.InputType.TYPE_CLASS_NUMBER;
            case 3:
                return optionalNdx == 1 ? android.text.InputType.TYPE_CLASS_NUMBER : android.text.InputType.TYPE_CLASS_DATETIME;
            default:
                return android.text.InputType.TYPE_CLASS_TEXT;
        }
    }

    /**
     * Closes the soft keyboard through the focused view's window token; with no focused view it
     * does nothing. It is called before each successful finish.
     */
    public void hideKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    } // hideKeyboard()
}
