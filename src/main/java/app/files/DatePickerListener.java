/*
 * Formats a date picked in a DatePickerDialog as day/month/year and writes it into the activity's
 * optionalField2View.
 */
package app.files;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.torlerix.funeventappshare.EnvioActivity;

public class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    public final EnvioActivity activity;

    public DatePickerListener(EnvioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months are zero-based, so 0 is January; adding one gives the calendar month,
        // e.g. 2 becomes 3.
        month = month + 1;
        String day = "";
        String monthS = "";
        // Values below 10 get a leading zero, so day 5 with month 3 becomes 05/03/ followed by the
        // year as passed.
        if (dayOfMonth < 10) {
            day = String.valueOf(dayOfMonth);
            day = new StringBuilder("0").append(day).toString();
        } else {
            day = String.valueOf(dayOfMonth);
        }
        if (month < 10) {
            monthS = String.valueOf(month);
            monthS = new StringBuilder("0").append(monthS).toString();
        } else {
            monthS = String.valueOf(month);
        }
        activity.optionalField2View.setText(day + "/" + monthS + "/" + year);

    }
}
