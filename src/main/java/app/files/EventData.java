/*
 * Holds an event's settings and the shown photo's order choices as public fields that the screens
 * read and write directly. The JSON constructor sets each field whose name appears as a key. The
 * Parcel constructor and writeToParcel walk the same name-sorted field list, so the values line
 * up. A field's name is therefore both its JSON key and its place in a Parcel, and renaming a
 * field changes both. onFileDownloaded resets the per-photo SMS recipients, copies and consents.
 */
package app.files;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The event's settings, filled from the event server's JSON (key = field name), and the choices
 * made for the shown photo. Every field goes through a Parcel.
 */
public class EventData implements Parcelable {
    // what the screens offer
    public boolean printEnabled, printingEnabled, printOrdersEnabled, printBlocked, shareEnabled, shareMode;
    public boolean emailEnabled, smsEnabled, whatsappEnabled, galleryOnlyEnabled, facebookEnabled, twitterEnabled;
    public boolean instagramEnabled, otherShareEnabled, hasInstagramAccount, groupedMode, gridEnabled, needsPhone;
    public boolean overlayEnabled, largeText, kioskMode, termsEnabled, adult, unique, countryListEnabled;
    public boolean requireSocialConsent, requireGalleryConsent, requireTenDigitPhone;
    public boolean sendEmail, sendSms, sendQr, sendCalendar;
    public boolean showNameField, showFirstName, showLastName, showMobile, showEmail, showAddress, showRoom;
    public boolean optionalField1Enabled, optionalField2Enabled, genderEnabled;
    /**
     * printerIndex starts at -1 and userCount at 1; the other ints start at 0 until JSON or a
     * Parcel sets them.
     */
    public int maxPrints, printerIndex = -1, watermarkMode, locationMode, userCount = 1;
    public int optionalField1Type, optionalField2Type;
    public String code = "", url = "", baseUrl = "", shareFolder = "", termsUrl = "", enMasButton = "";
    public String headerText = "", motivationText = "", socialNetworkName = "", defaultEmail = "";
    public String sendPrivacyText = "", sendPrivacyUrl = "", companyPrivacyText = "", companyPrivacyUrl = "";
    public String optionalField1Hint = "", optionalField2Hint = "";

    // what was chosen and filled in for the shown photo
    public boolean skipPrint;
    /**
     * These per-photo choices are set by the copies picker and the other screens, and they travel
     * back here inside the "evento" extra.
     */
    public int copies, printOption, shareGallery, socialPermission;
    public String comment = "", street = "", locality = "", postalCode = "", room = "", locationCode = "";
    public String additionalPhone = "", fax = "", gender = "", optionalField1Value = "", optionalField2Value = "";
    // the form's contacts; slot 0 is the contact of the share form
    public String[] firstNames = blanks(6), lastNames = blanks(6), mobiles = blanks(6), emails = blanks(6);
    // the SMS recipients
    public String[] names = blanks(4), phones = blanks(4);

    /**
     * Gives the defaults of the field initializers; FilesActivity uses this until the event's
     * settings arrive.
     */
    public EventData() {
    }

    /**
     * The field initializers run before this body, so every array already holds its blank slots
     * when the JSON is read into it.
     */
    public EventData(JSONObject json) {
        for (Field field : fields()) {
            String key = field.getName();
            // A missing key leaves the field at its default, so a partial JSON object is accepted.
            if (!json.has(key)) {
                continue;
            }
            try {
                // Arrays are filled in place up to the shorter length: ["a","b"] for mobiles gives
                // {"a","b","","","",""}, and values past the sixth slot are dropped.
                if (field.getType() == String[].class) {
                    JSONArray values = json.getJSONArray(key);
                    String[] slots = (String[]) field.get(this);
                    for (int i = 0; i < values.length() && i < slots.length; i++) {
                        slots[i] = values.getString(i);
                    }
                } else if (field.getType() == boolean.class) {
                    field.setBoolean(this, json.getBoolean(key));
                } else if (field.getType() == int.class) {
                    field.setInt(this, json.getInt(key));
                } else {
                    field.set(this, json.getString(key));
                }
            } catch (JSONException | IllegalAccessException e) {
                // A bad value is logged and only that field keeps its default; the loop goes on
                // with the remaining keys.
                Log.e("EventData", "Bad value for " + key, e);
            }
        }
    }

    /**
     * Reads the values in the same order writeToParcel wrote them; the order comes from fields().
     */
    public EventData(Parcel in) {
        try {
            for (Field field : fields()) {
                // readValue gives back boxed values, and Field.set unboxes them into the boolean
                // and int fields.
                field.set(this, in.readValue(EventData.class.getClassLoader()));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            // writeValue writes a type tag with each value, so the reading side needs no per-field
            // type switch.
            for (Field field : fields()) {
                dest.writeValue(field.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable factory Android calls to rebuild an EventData from an Intent extra such as
     * "evento".
     */
    public static final Creator<EventData> CREATOR = new Creator<EventData>() {
        @Override
        public EventData createFromParcel(Parcel in) {
            return new EventData(in);
        }

        @Override
        public EventData[] newArray(int size) {
            return new EventData[size];
        }
    };

    /** A new photo is shown: its SMS recipients, copies and consents start afresh. */
    public void onFileDownloaded() {
        // New arrays replace the SMS recipients. The form's contact slots (firstNames, mobiles and
        // the rest) are kept for the next photo.
        names = blanks(4);
        phones = blanks(4);
        copies = 0;
        shareGallery = 0;
        socialPermission = 0;
    }

    public String getUrl() { return orBlank(url); }
    public String getTermsUrl() { return orBlank(termsUrl); }
    public String getHeaderText() { return orBlank(headerText); }
    public String getMotivationText() { return orBlank(motivationText); }
    public String getSendPrivacyUrl() { return orBlank(sendPrivacyUrl); }
    public String getStreet() { return orBlank(street); }
    public String getLocality() { return orBlank(locality); }
    public String getPostalCode() { return orBlank(postalCode); }
    public String getRoom() { return orBlank(room); }
    public String getOptionalField1Value() { return orBlank(optionalField1Value); }
    public String getOptionalField2Value() { return orBlank(optionalField2Value); }

    /**
     * Turns a null value from a Parcel or an assignment into "", so the getters never return null.
     */
    private static String orBlank(String value) {
        return value == null ? "" : value;
    }

    private static String[] blanks(int size) {
        String[] values = new String[size];
        Arrays.fill(values, "");
        return values;
    }

    /** The instance fields in a fixed order, the one a Parcel is written and read in. */
    private static List<Field> fields() {
        // getFields also returns the public static fields, such as CREATOR, and the isStatic check
        // leaves them out of JSON and Parcel handling.
        List<Field> fields = new ArrayList<>();
        for (Field field : EventData.class.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                fields.add(field);
            }
        }
        // Sorting by name gives writer and reader the same order, because getFields returns fields
        // in no specified order.
        fields.sort(Comparator.comparing(Field::getName));
        return fields;
    }
}
