package app.files;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

/**
 * Dialling prefixes of countries, as libphonenumber knows them.
 */
public class CountryPrefixes {

    /** The dialling prefix of an ISO country code, e.g. "+34" for "ES"; "" when unknown. */
    public static String getPrefix(String isoCountry) {
        int code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(isoCountry);
        return code == 0 ? "" : "+" + code;
    }
}
