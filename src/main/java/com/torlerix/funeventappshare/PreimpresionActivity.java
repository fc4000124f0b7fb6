/*
 * Shows the screen before printing and sharing a photo. It receives an EventData under "evento"
 * and a logo file name under "image". From the event's flags it decides which print, gallery-share
 * and social-permission controls appear, and it writes the user's choices back into the event. The
 * continue, print and share taps all end in proceed, which checks the consent boxes. proceed then
 * either returns the event with RESULT_OK or forwards to EnvioActivity when email, SMS, QR or
 * calendar sending is on. Channel icons skip all of this and finish with numeric result codes.
 */
package com.torlerix.funeventappshare;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.files.EventData;

import java.io.FileInputStream;

public class PreimpresionActivity extends Activity 
{
    /**
     * The event taken from the intent; onCreate and the click handlers change skipPrint,
     * shareGallery and socialPermission on it, and proceed passes it on.
     */
    public EventData  event                 =null;
    /**
     * Becomes true at the end of setup; proceed returns at once when given false. Calls made
     * inside onCreate pass true explicitly, while click handlers pass this field, which is already
     * true when any click arrives.
     */
    public boolean    ready                 =false;
    /**
     * Copy of perteneceAalgunRRSS, kept so proceed knows whether the social-permission box is on
     * screen and its consent rule applies.
     */
    public boolean    hasRRSS               =false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        // The extras bundle and the "evento" parcelable are used without null checks, so the
        // caller must supply both.
        event=getIntent().getExtras().getParcelable("evento");
        setContentView(R.layout.preimpresion_layout);
     	
        // True when any sharing channel icon is enabled; it later decides whether the header is
        // shown and whether the print-only case may skip this screen.
        boolean tieneRRSS=event.facebookEnabled||event.twitterEnabled||event.instagramEnabled||event.whatsappEnabled||event.emailEnabled||event.otherShareEnabled;
        // Every visit starts with the photo set to print; the handlers set skipPrint when the user
        // opts out or chooses sharing.
        event.skipPrint=false;
        // Set to an empty string when null so that the length checks below never see null.
        if(event.socialNetworkName==null)event.socialNetworkName="";
        
        String imagenLogoEmpresa=getIntent().getStringExtra("image");
        
        Bitmap myBitmap=null;
    	FileInputStream fis = null;
    	// An empty name means no logo. openFileInput reads from the app's private files, and a
    	// failed open or decode is only printed, which leaves myBitmap null.
    	if(imagenLogoEmpresa.length()>0)
    	{
	    	try
	    	{
	    	 fis = this.openFileInput(imagenLogoEmpresa);
	    	 myBitmap = BitmapFactory.decodeStream(fis);
	    	 fis.close();
	    	    
	    	} catch (Exception e) 
	    	{
	    	   e.printStackTrace();
    	    }
    	}
    	
        boolean imprime=event.printEnabled;
        // A printerIndex of -1 is treated as no printer.
        boolean existeImpresora=event.printerIndex!=-1;
        boolean comparte=event.shareEnabled;
        // A social network counts only when its name is longer than 3 characters, so "abc" does
        // not count and "abcd" does; an Instagram account counts on its own.
        boolean perteneceAalgunRRSS=event.socialNetworkName.length()>3||event.hasInstagramAccount;
        // The same test is repeated in proceed to choose between returning to the caller and going
        // on to EnvioActivity.
        boolean avanzaASegundaFase=event.sendEmail||event.sendSms||event.sendQr||event.sendCalendar;
        
        TextView textViewHeader     =(TextView)findViewById(R.id.textView60);
        
        // This header text is replaced near the end of onCreate, where printEnabled chooses it
        // instead.
        if(!avanzaASegundaFase)
        {
        	textViewHeader.setText(this.event.getHeaderText());  
        }
        else
        {
        	textViewHeader.setText(R.string.compartir);
        }
                	
        final ImageView imageViewPrinter 		=(ImageView)findViewById(R.id.imageViewImprimirPre);
        final TextView  textViewPrinter 		=(TextView)findViewById(R.id.textViewImprimirPre);
        final ImageView imageViewShare 		=(ImageView)findViewById(R.id.imageViewGaleriaPre);
        final TextView  textViewShare	 		=(TextView)findViewById(R.id.textViewGaleriaPre);
        final TextView  textViewContinue	=(TextView)findViewById(R.id.textViewAdelantePre);
        final CheckBox checkboxRRSS			=(CheckBox)findViewById(R.id.checkBoxPermisoRRSSpre);
        final CheckBox checkboxImprime			=(CheckBox)findViewById(R.id.checkBoxImprimirPre);
        final CheckBox checkboxShare			=(CheckBox)findViewById(R.id.checkBoxComparteGaleriaPre);
        // The share box starts hidden; only the branches below that offer an explicit gallery
        // choice show it.
        checkboxShare.setVisibility(View.GONE);
        
        // The same LayoutParams object is also given to the share label and the social checkbox,
        // so all three get WRAP_CONTENT in both dimensions; the continue label only gets the
        // larger text size.
        if(event.largeText)
        {
	        textViewPrinter.setTextSize( TypedValue.COMPLEX_UNIT_SP,25);
        	ViewGroup.LayoutParams params = textViewPrinter.getLayoutParams();
        			params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        		textViewPrinter.setLayoutParams(params);
        		
        		textViewShare.setTextSize(TypedValue.COMPLEX_UNIT_SP,25);
        		textViewShare.setLayoutParams(params);
        		checkboxRRSS.setTextSize(TypedValue.COMPLEX_UNIT_SP,25);
        		checkboxRRSS.setLayoutParams(params);
        		textViewContinue.setTextSize(TypedValue.COMPLEX_UNIT_SP,25);
        }
        
        // The wording depends on which networks apply: a named network alone, Instagram alone, or
        // the generic text when both or neither apply.
        if(event.socialNetworkName.length()>3 && !event.hasInstagramAccount)
        {
        	checkboxRRSS.setText(R.string.permiso_RRSS_face);
        }
        else if(event.socialNetworkName.length()<=3 && event.hasInstagramAccount)
        {
        	checkboxRRSS.setText(R.string.permiso_RRSS_instagram);
        }
        else
        {
        	checkboxRRSS.setText(R.string.permiso_RRSS);
        }
        hasRRSS=perteneceAalgunRRSS;
        // The permission box appears only when a social network counts, and proceed enforces
        // social consent only in that same case.
        checkboxRRSS.setVisibility(hasRRSS?View.VISIBLE:View.GONE);
        
        // These branches cover every combination of print, printer, share and social network
        // except one: no print, no share and no social network. In that case the views keep their
        // layout state, apart from the share box hidden above. With print, a printer and sharing
        // all on, the social flag does not change the layout.
        if(imprime && existeImpresora && comparte)
        {
        	checkboxImprime.setVisibility(View.VISIBLE);
			imageViewPrinter.setVisibility(View.VISIBLE);
    		textViewPrinter.setVisibility(View.VISIBLE);
    		textViewPrinter.setText(R.string.imprimir);
        	checkboxShare.setVisibility(View.VISIBLE);
        	imageViewShare.setVisibility(View.VISIBLE);
    		textViewShare.setVisibility(View.VISIBLE);
    		textViewContinue.setText(R.string.siguiente);
        }
        else if(!imprime && comparte && perteneceAalgunRRSS)
        {
        	checkboxImprime.setVisibility(View.GONE);
        	imageViewPrinter.setVisibility(View.GONE);
    		textViewPrinter.setVisibility(View.GONE);
    		textViewPrinter.setText(R.string.imprimir);
        	checkboxShare.setVisibility(View.VISIBLE);
    		imageViewShare.setVisibility(View.VISIBLE);
    		textViewShare.setVisibility(View.VISIBLE);
    		textViewContinue.setText(R.string.compartir);
        }
        else if(!imprime && !comparte && perteneceAalgunRRSS)
        {
        	checkboxImprime.setVisibility(View.GONE);
        	imageViewPrinter.setVisibility(View.GONE);
    		textViewPrinter.setVisibility(View.GONE);
    		textViewPrinter.setText(R.string.imprimir);
    		checkboxShare.setVisibility(View.GONE);
    		imageViewShare.setVisibility(View.GONE);
    		textViewShare.setVisibility(View.GONE);
    		textViewContinue.setText(R.string.siguiente);
        }
        else if(!imprime && comparte && !perteneceAalgunRRSS)
        {
        	checkboxImprime.setVisibility(View.GONE);
        	imageViewPrinter.setVisibility(View.GONE);
    		textViewPrinter.setVisibility(View.GONE);
    		textViewPrinter.setText(R.string.imprimir);
    		checkboxShare.setVisibility(View.GONE);
    		imageViewShare.setVisibility(View.VISIBLE);
    		textViewShare.setVisibility(View.VISIBLE);
    		event.shareGallery=1;
    		textViewContinue.setText(R.string.compartir);
        }
        else if(imprime && !existeImpresora && !comparte && !perteneceAalgunRRSS)
        {
        	checkboxImprime.setVisibility(View.GONE);
        	imageViewPrinter.setVisibility(View.GONE);
    		textViewPrinter.setVisibility(View.GONE);
    		textViewPrinter.setText(R.string.nopuedesimprimirperopuedescompartir);
    		checkboxShare.setVisibility(View.GONE);
    		imageViewShare.setVisibility(View.GONE);
    		textViewShare.setVisibility(View.GONE);
    		textViewContinue.setVisibility(View.GONE);
        }
        else if(imprime && !existeImpresora && !comparte && perteneceAalgunRRSS)
        {
        	checkboxImprime.setVisibility(View.GONE);
        	imageViewPrinter.setVisibility(View.GONE);
    		textViewPrinter.setVisibility(View.VISIBLE);
    		textViewPrinter.setText(R.string.nopuedesimprimirperopuedescompartir);
    		checkboxShare.setVisibility(View.GONE);
    		imageViewShare.setVisibility(View.GONE);
    		textViewShare.setVisibility(View.GONE);
    		textViewContinue.setText(R.string.compartir);
        }
        else if(imprime && !existeImpresora && comparte && perteneceAalgunRRSS)
        {
        	checkboxImprime.setVisibility(View.GONE);
        	imageViewPrinter.setVisibility(View.GONE);
    		textViewPrinter.setVisibility(View.GONE);
    		textViewPrinter.setText(R.string.imprimir);
        	checkboxShare.setVisibility(View.VISIBLE);
        	imageViewShare.setVisibility(View.VISIBLE);
    		textViewShare.setVisibility(View.VISIBLE);
    		textViewContinue.setText(R.string.compartir);
        }
        else if(imprime && existeImpresora && !comparte && !perteneceAalgunRRSS)
        {
        	checkboxImprime.setVisibility(View.GONE);
        	imageViewPrinter.setVisibility(View.VISIBLE);
    		textViewPrinter.setVisibility(View.VISIBLE);
    		textViewPrinter.setText(R.string.imprimir);
    		checkboxShare.setVisibility(View.GONE);
    		imageViewShare.setVisibility(View.GONE);
    		textViewShare.setVisibility(View.GONE);
    		textViewContinue.setText(R.string.imprimir);
        	if(!tieneRRSS)proceed(true);
        }
        else if(imprime && !existeImpresora && comparte && !perteneceAalgunRRSS)
        {
        	checkboxImprime.setVisibility(View.GONE);
        	imageViewPrinter.setVisibility(View.GONE);
    		textViewPrinter.setVisibility(View.GONE);
    		textViewPrinter.setText(R.string.imprimir);
    		checkboxShare.setVisibility(View.GONE);
    		imageViewShare.setVisibility(View.VISIBLE);
    		textViewShare.setVisibility(View.VISIBLE);
    		event.shareGallery=1;
    		textViewContinue.setText(R.string.compartir);
        }
        else if(imprime && existeImpresora && !comparte && perteneceAalgunRRSS)
        {
        	checkboxImprime.setVisibility(View.VISIBLE);
        	imageViewPrinter.setVisibility(View.VISIBLE);
    		textViewPrinter.setVisibility(View.VISIBLE);
    		textViewPrinter.setText(R.string.imprimir);
    		checkboxShare.setVisibility(View.GONE);
    		imageViewShare.setVisibility(View.GONE);
    		textViewShare.setVisibility(View.GONE);
    		textViewContinue.setText(R.string.imprimir);
        }
        
        // Nothing to print or share while a sending step exists, so the screen is passed at once.
        // If a social network is shown and social consent is required, proceed stops at the
        // unchecked permission box and shows its toast instead.
        if(!imprime && !comparte && avanzaASegundaFase)
        {
        	proceed(true);
        }
        
        // Set after all the visibility decisions, so every later click handler calls proceed with
        // true.
        ready=true;
        
        ImageView imageLogoEmpresa=((ImageView) findViewById(R.id.imageViewLogoEmpresaPre));
        imageLogoEmpresa.setImageBitmap(myBitmap);

        final ImageView imageViewBack 			=(ImageView)findViewById(R.id.imageViewAtrasPre);
        textViewContinue.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) 
            {
            	// When any choice is on screen, at least one box must be checked. In the
            	// share-only layouts no box is visible, so this block is skipped and the preset
            	// shareGallery of 1 survives.
            	if(checkboxImprime.getVisibility()==View.VISIBLE||checkboxShare.getVisibility()==View.VISIBLE||checkboxRRSS.getVisibility()==View.VISIBLE)
            	{
            		if(!checkboxImprime.isChecked()&&!checkboxShare.isChecked()&&!checkboxRRSS.isChecked())
            		{
            			Toast.makeText(getApplicationContext(),getResources().getString(R.string.debes_seleccionar),Toast.LENGTH_LONG).show();
            			return;
            		}
            		event.shareGallery=checkboxShare.isChecked()?1:0;
            		event.socialPermission=checkboxRRSS.isChecked()?1:0;
            		// skipPrint changes here only when the print choice was offered; otherwise it
            		// keeps its current value.
            		if(checkboxImprime.getVisibility()==View.VISIBLE)event.skipPrint=!checkboxImprime.isChecked();
            	}
            	
            		proceed(ready);
            }   
        });
        
        imageViewPrinter.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) 
            {
            	// With the print box shown, a tap on the icon or the label toggles it. Otherwise
            	// the tap proceeds with skipPrint as it stands.
            	if(checkboxImprime.getVisibility()==View.VISIBLE)
            	{
            		checkboxImprime.setChecked(!checkboxImprime.isChecked());
            			return;
            	}
            	proceed(ready);
            }   
        });
        
        textViewPrinter.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) 
            {
            	if(checkboxImprime.getVisibility()==View.VISIBLE)
            	{
            		checkboxImprime.setChecked(!checkboxImprime.isChecked());
            			return;
            	}
            	proceed(ready);
            }   
        });
        imageViewShare.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) 
            {
            	// With the share box shown, a tap toggles it. Otherwise sharing is the only
            	// action, so printing is marked as skipped before proceeding.
            	if(checkboxShare.getVisibility()==View.VISIBLE)
            	{
            		checkboxShare.setChecked(!checkboxShare.isChecked());
            			return;
            	}
            	event.skipPrint=true;
                proceed(ready);
            }   
        });
        
        textViewShare.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) 
            {
            	if(checkboxShare.getVisibility()==View.VISIBLE)
            	{
            		checkboxShare.setChecked(!checkboxShare.isChecked());
            			return;
            	}
            	event.skipPrint=true;
            	proceed(ready);
            	}    
        });
        imageViewBack.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) 
            {
            	// Back returns RESULT_CANCELED; overridePendingTransition, called after finish,
            	// sets the slide used when leaving.
            	Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
            	 finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_righ);
            }  
        });
        
        final ImageView imageViewFace 			=(ImageView)findViewById(R.id.imageViewFacePre);
        final TextView textViewFace 				=(TextView)findViewById(R.id.textViewFacePre);
        
        
        textViewFace.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) 
            {
            	// Each channel icon and label finishes with a fixed result code: Face 1, Twitter
            	// 2, Instagram 3, Email 4, WhatsApp 5, others 6. The returned Intent carries no
            	// event, so choices made on this screen are not sent back with these codes.
            	Intent intent = new Intent();
                setResult(1, intent);
            	finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_righ);
            }  
            
        });
        imageViewFace.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) 
            {
            	Intent intent = new Intent();
            	
                setResult(1, intent);
            	finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_righ);
                
            }   
        });
        // Each channel's icon and label are shown only when that channel's enabled flag is set.
        imageViewFace .setVisibility(event.facebookEnabled?View.VISIBLE:View.GONE);
        textViewFace .setVisibility(event.facebookEnabled?View.VISIBLE:View.GONE);
        
        final ImageView imageViewTwitter 	=(ImageView)findViewById(R.id.imageViewTwitterPre);
        imageViewTwitter .setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) 
            {
            	Intent intent = new Intent();
                setResult(2, intent);
            	 finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_righ);
            }   
        });
        
        final TextView textViewTwitter 			=(TextView)findViewById(R.id.textViewTwitterPre);
        textViewTwitter.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) 
            {
            	Intent intent = new Intent();
                setResult(2, intent);
            	 finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_righ);
            }  
            
        });
        imageViewTwitter.setVisibility(event.twitterEnabled?View.VISIBLE:View.GONE);
        textViewTwitter.setVisibility(event.twitterEnabled?View.VISIBLE:View.GONE);
        
        
        final ImageView imageViewInstagram 	=(ImageView)findViewById(R.id.imageViewInstagramPre);
        imageViewInstagram .setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) 
            {
            	Intent intent = new Intent();
                setResult(3, intent);
            	 finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_righ);
            }  
        });
        
        final TextView textViewInstagram 			=(TextView)findViewById(R.id.textViewInstagramPre);
        textViewInstagram .setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) 
            {
            	Intent intent = new Intent();
                setResult(3, intent);
            	 finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_righ);
            }   
            
        });
        imageViewInstagram.setVisibility(event.instagramEnabled?View.VISIBLE:View.GONE);
        textViewInstagram.setVisibility(event.instagramEnabled?View.VISIBLE:View.GONE);
        
        final ImageView imageViewWhatsapp 	=(ImageView)findViewById(R.id.imageViewWhatsAppPre);
        imageViewWhatsapp .setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) 
            {
            	Intent intent = new Intent();
                setResult(5, intent);
            	 finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_righ);
            }  
        });
        
        final TextView textViewWhatsapp 			=(TextView)findViewById(R.id.textViewWhatsappPre);
        textViewWhatsapp .setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) 
            {
            	Intent intent = new Intent();
                setResult(5, intent);
            	 finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_righ);
            }   
            
        });
        imageViewWhatsapp.setVisibility(event.whatsappEnabled?View.VISIBLE:View.GONE);
        textViewWhatsapp.setVisibility(event.whatsappEnabled?View.VISIBLE:View.GONE);
        
        final ImageView imageViewEmail 	=(ImageView)findViewById(R.id.imageViewEmailPre);
        imageViewEmail .setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) 
            {
            	Intent intent = new Intent();
                setResult(4, intent);
            	 finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_righ);
            }  
        });
        
        final TextView textViewEmail 			=(TextView)findViewById(R.id.textViewEmailPre);
        textViewEmail .setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) 
            {
            	Intent intent = new Intent();
                setResult(4, intent);
            	 finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_righ);
            }   
            
        });
        imageViewEmail.setVisibility(event.emailEnabled?View.VISIBLE:View.GONE);
        textViewEmail.setVisibility(event.emailEnabled?View.VISIBLE:View.GONE);
        
        final ImageView imageViewOthers 	=(ImageView)findViewById(R.id.imageViewCompartirPre);
        imageViewOthers .setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) 
            {
            	Intent intent = new Intent();
                setResult(6, intent);
            	 finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_righ);
            }  
        });
        
        final TextView textViewOthers 			=(TextView)findViewById(R.id.textViewCompartirPre);
        textViewOthers .setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) 
            {
            	Intent intent = new Intent();
                setResult(6, intent);
            	 finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_righ);
            }   
            
        });
        imageViewOthers.setVisibility(event.otherShareEnabled?View.VISIBLE:View.GONE);
        textViewOthers.setVisibility(event.otherShareEnabled?View.VISIBLE:View.GONE);
        
        // The header is chosen again here: the share title when print is enabled, otherwise the
        // event's header text. It stays visible only if some channel icon is enabled.
        if(event.printEnabled)
        	((TextView) findViewById(R.id.textView60)).setText(R.string.compartir);
        else
        	((TextView) findViewById(R.id.textView60)).setText(event.getHeaderText());
        ((TextView) findViewById(R.id.textView60)).setVisibility(tieneRRSS?View.VISIBLE:View.GONE);
    }
    
   /**
    * Gatekeeper for leaving the screen. It does nothing when ready is false, stops with a toast
    * when a required consent box is unchecked, and otherwise ends this activity with the event
    * either returned or passed on.
    */
   public final void proceed(boolean ready)
    {
	   if(!ready)return;
    	// Social consent applies only when the permission box is shown (hasRRSS) and the event
    	// requires it.
    	if(hasRRSS&&event.requireSocialConsent&&!((CheckBox)findViewById(R.id.checkBoxPermisoRRSSpre)).isChecked())
		{
			Toast.makeText(this, getResources().getString(R.string.debesaceptarRRSS), Toast.LENGTH_LONG).show();
			return;	
		}
    	
		// Gallery consent is checked only while the share box is visible, and it uses the same
		// message as social consent.
		if(event.requireGalleryConsent&&!((CheckBox)findViewById(R.id.checkBoxComparteGaleriaPre)).isChecked()&&((CheckBox)findViewById(R.id.checkBoxComparteGaleriaPre)).getVisibility()==View.VISIBLE)
		{
			Toast.makeText(this, getResources().getString(R.string.debesaceptarRRSS), Toast.LENGTH_LONG).show();
			return;	
		}
		
		boolean avanzaASegundaFase=event.sendEmail||event.sendSms||event.sendQr||event.sendCalendar;
		// With no sending step, the updated event goes back to the caller with RESULT_OK.
		if(!avanzaASegundaFase)
		{
			Intent intent = new Intent();
		     intent.putExtra("evento", event);
		     setResult(Activity.RESULT_OK, intent);
		     finish();
		     return;
		}
		Intent intent = new Intent(this, EnvioActivity.class);
		// The logo name passed on is always the fixed "logempresa.png".
		intent.putExtra("image", "logempresa.png");
		intent.putExtra("evento", event);
		// FORWARD_RESULT makes EnvioActivity's result go to whoever started this screen for a
		// result, which is why this activity finishes right after starting it.
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(intent);
		
		finish();
    	
    } 
    
}
