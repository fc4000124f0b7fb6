/*
 * Text label that, every time it is built from XML, loads the futura font from the app's assets
 * and applies it in bold.
 */
package com.torlerix.funeventappshare;

import android.support.v7.widget.AppCompatTextView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class MyTextView extends AppCompatTextView{
    
    public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Typeface tf = Typeface.createFromAsset(this.getContext()
				.getAssets(), "fonts/futura.ttf");
		setTypeface(tf, Typeface.BOLD);
        }
}
