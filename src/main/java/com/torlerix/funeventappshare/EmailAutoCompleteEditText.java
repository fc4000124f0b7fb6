package com.torlerix.funeventappshare;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;

import app.files.EmailTextWatcher;

/**
 * E-mail field that checks the address as it is typed and suggests the common mail domains.
 */
public class EmailAutoCompleteEditText extends AppCompatAutoCompleteTextView {
    public final String[] emailDomains = {"gmail.com", "hotmail.com", "outlook.com", "yahoo.com", "yahoo.es", "icloud.com"};

    public EmailAutoCompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new EmailTextWatcher(this));
    }
}
