/*
 * Radio screen built on RadioBasicActivity. It starts a RadioBrandTask with the brand id and type
 * from resources, sets the title, hides the home button for three package names, and loads a
 * banner ad. Its menu is the radio menu plus a schedule entry that is always shown. That entry
 * opens RadioActivity in schedule mode, and the subscriptions entry opens SubscriptionsActivity.
 */
package com.tcc.android.common.radio;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.tcc.android.common.R;
import com.tcc.android.common.subscriptions.SubscriptionsActivity;

import app.radio.RadioBrandTask;

import app.net.NetUtils;

/**
 * Activity di gestione della Radio
 * 
 */
public class RadioBrandActivity extends RadioBasicActivity {

    public AdManagerAdView adView;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, whose view lookups need this layout.
        setContentView(R.layout.song_search);
		super.onCreate(savedInstanceState);		
		
    	String mediaId = getResources().getString(R.string.label_radioid);
    	String mediaName = getResources().getString(R.string.label_type);
		
		// The fields must be filled before execute, and the task keeps a reference to this
		// activity.
		RadioBrandTask task = new RadioBrandTask();
		task.activity = this;
		task.brandTitle = mediaName; 
		task.brandId = mediaId;
		task.execute(new Void[0]);
		
		String titolo = getResources().getString(R.string.label_radio);
		
        // The list here has one more package name value than RadioActivity's; a match hides the
        // home button and prefixes a space to the title.
        boolean showHomeButton = true;
        
    	// Titolo personalizzato per alcune app
        if ( (getResources().getString(R.string.package_name).equals("com.tcc.android.tmwradio")) 
              || (getResources().getString(R.string.package_name).equals("com.tcc.android.rbn") ||
                (getResources().getString(R.string.package_name).equals("com.tcc.android.radiofirenzeviola")) ) ) {
            // No "casetta" per la radio
            showHomeButton =  false;
            titolo = " " + titolo;
          
        }   			
        
        initLayoutWithOptions(savedInstanceState, false, showHomeButton);
        
        // Titolo di pagina da mostrare
        if( getSupportActionBar() != null ) {
            getSupportActionBar().setTitle(titolo);
        }
        
		// This layout must contain an adView, and a fresh request is loaded on every creation.
		adView = findViewById(R.id.adView);
		AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
		adView.loadAd(adRequest);         

		setTrackedPage( "radio", null );

	}


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);        
        //creo il menu
        getMenuInflater().inflate(R.menu.radio_menu, menu);
        
        MenuItem subscriptionsItem = menu.findItem(R.id.action_sottoscrizioni);
        
        //Catturo la presenza di eventi
        boolean eventi_check = false;

        int numero_eventi = getResources().getInteger(R.integer.numero_titoli_eventi);
        if( numero_eventi > 0 )
            eventi_check = true;

        boolean connessioneAttiva = NetUtils.isNetworkAvailable(this);

        // Visible only when event titles exist and a network is available, checked again each time
        // the menu is built.
        if(subscriptionsItem !=null && eventi_check && connessioneAttiva ) {
            subscriptionsItem.setVisible(true);
        }
        else {
            subscriptionsItem.setVisible(false);
        }
        
        String urlInstagram = getResources().getString(R.string.label_info_url_instagram);

        //Instagram
        MenuItem instagram = menu.findItem(R.id.action_instagram);
        if (instagram != null) {
            if (urlInstagram.trim().length() > 0)
            instagram.setVisible(true);
        }         
        
        // il palinsesto è sempre visibile
        menu.findItem(R.id.action_palinsesto).setVisible(true);
        

        return true;
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        if( item.getItemId() == R.id.action_informazioni) {            
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getResources().getString(R.string.label_info_url)));
            startActivity(intent);
        }
        if( item.getItemId() == R.id.action_instagram) {            
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getResources().getString(R.string.label_info_url_instagram)));
            startActivity(intent);
        }

        // Extra "attuale" is passed as 4 for SubscriptionsActivity to read.
        if( item.getItemId() == R.id.action_sottoscrizioni) {
            Intent intent = new Intent(this, SubscriptionsActivity.class);
            intent.putExtra("attuale", 4);            
            startActivity(intent);
        }
        
        // Opens RadioActivity with isPalinsesto set, which gives it the schedule title and keeps
        // its home button.
        if( item.getItemId() == R.id.action_palinsesto) {
            
            Intent intent = new Intent(this, RadioActivity.class);
            intent.putExtra("isPalinsesto", true);
            startActivity(intent);
        }


        // Every item, handled here or not, is also passed to the base class.
        return super.onOptionsItemSelected(item);   
    }
}
