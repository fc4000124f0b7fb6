/*
 * On every edit, flags the field with an error unless the text matches Patterns.EMAIL_ADDRESS, and
 * replaces its autocomplete adapter with suggestions built from the typed local part and the
 * field's emailDomains.
 */
package app.files;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.widget.ArrayAdapter;

import com.torlerix.funeventappshare.EmailAutoCompleteEditText;
import com.torlerix.funeventappshare.R;

import java.util.ArrayList;
import java.util.List;

public class EmailTextWatcher implements TextWatcher {
    public final EmailAutoCompleteEditText emailField;

    public EmailTextWatcher(EmailAutoCompleteEditText emailField) {
        this.emailField = emailField;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Do nothing
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Perform email validation here
        if (Patterns.EMAIL_ADDRESS.matcher(s).matches()) {
            // A null error clears the message; since the check runs on each change, the error
            // shows while an address is still being typed.
            emailField.setError(null);
        } else {
            emailField.setError("Please enter a valid email address");
        }

        // Generate email auto-complete suggestions
        List<String> suggestions = new ArrayList<>();
        String currentText = s.toString();
        int atIndex = currentText.indexOf('@');

        // Suggestions need an @ after at least one character; with no @, or one at the start, the
        // list stays empty and the new adapter offers nothing.
        if (atIndex > 0 && atIndex < currentText.length() + 1) {
            String localPartWithAt = currentText.substring(0, atIndex + 1);

            for (String domain : emailField.emailDomains) {
                String suggestion = localPartWithAt + domain;
                if (suggestion.startsWith(s.toString())) {
                    suggestions.add(suggestion);
                }
            }
        }

        // Update the auto-complete suggestions
        emailField.setAdapter(new ArrayAdapter<>(emailField.getContext(),
                R.layout.list_item_black_text, suggestions));
    }
}
