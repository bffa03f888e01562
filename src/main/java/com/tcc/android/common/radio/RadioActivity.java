/*
 * Builds the radio screen as a pager of weekday tabs and opens it on today's tab. The title
 * depends on the "isPalinsesto" extra, either schedule or live radio. Weekday labels are the
 * locale's short names, reordered so Monday comes first and Sunday last. The menu shows
 * subscriptions only when event titles exist and a network is available, and opens the info and
 * Instagram links in a viewer.
 */
package com.tcc.android.common.radio;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.tcc.android.common.R;

import app.net.NetUtils;

import java.text.DateFormatSymbols;
import java.util.Calendar;

import app.radio.TabPagerAdapter;

/**
 * Activity di gestione della Radio
 * 
 */
public class RadioActivity extends RadioBasicActivity{
    /**
     * Seven short weekday names, with Monday at index 0 and Sunday at index 6.
     */
    public String[] giornate;
    /**
     * Calendar value, from Sunday=1 to Saturday=7; the opening tab is this minus 2, and Sunday
     * maps to 6, so Wednesday (4) opens tab 2.
     */
    public int giornoattuale;
    
    @Override
	public final void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate, because RadioBasicActivity.onCreate looks up the play
		// indicator and status views in this layout.
		setContentView(R.layout.radio);

		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		boolean isPalinsesto = intent.getBooleanExtra("isPalinsesto", Boolean.FALSE);
		
		String titolo;
		boolean showHomeButton = true;
        if (isPalinsesto) 
           titolo = getResources().getString(R.string.label_radio_palinsesto);
        else
           titolo = getResources().getString(R.string.label_radio);
        
    	// Titolo personalizzato per alcune app
    	if ( ! isPalinsesto &&
    	        ( (getResources().getString(R.string.package_name).equals("com.tcc.android.tmwradio"))
    	          || (getResources().getString(R.string.package_name).equals("com.tcc.android.rbn") ) ) ) {
    	    // No "casetta" per la radio
            showHomeButton =  false;
            // Outside schedule mode, when the package name resource matches one of two values, the
            // home button is hidden and the title gets a leading space.
            titolo = " " + titolo;
          
        }   	    
		
        initLayoutWithOptions(savedInstanceState, false, showHomeButton);
        
        // Titolo di pagina da mostrare
        if( getSupportActionBar() != null ) {
            getSupportActionBar().setTitle(titolo);
        }
        
        // giorno attuale
        giornoattuale = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

        DateFormatSymbols symbols = new DateFormatSymbols();

        // Indexed by Calendar constants: index 0 is empty, 1 is Sunday, and 7 is Saturday.
        String[] giorniAbbreviati = symbols.getShortWeekdays();

        //Creo l'array con il nome personalizzato delle giornate
        giornate = new String[7];

        String domenica = "";

        //Creo le giornate
        for(int i=0; i < giorniAbbreviati.length; i++){
            // Index 1 (Sunday) is held back while indices 2..7 fill slots 0..5; for example
            // Tuesday at index 3 lands in giornate[1], and Sunday is then written to slot 6.
            if(i == 0){
                //Salto l'indice 0 che e' vuoto
            }
            else if(i == 1){
                //Salvo la domenica
                domenica = giorniAbbreviati[i];
            }
            else{
                //L'indice zero sta per lunedi, quindi il giorno 2 della lista dei giorni
                giornate[i-2] = giorniAbbreviati[i];
            }

        }
        //Metto la domenica alla fine della settimana
        giornate[6] = domenica;


		//Creo la lista giornate da mostrare; quella di default è modificata
		// 1 domenica, 2 lunedi, 3 martedi, 4 mercoledi, ...
        setupPager(new TabPagerAdapter(this, getSupportFragmentManager(), 1), giornoattuale != Calendar.SUNDAY ? giornoattuale - 2 : 6);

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

		// Visible only if the resource count of event titles is above zero and a network is
		// available; this is rechecked each time the menu is built.
		if(subscriptionsItem !=null && eventi_check && connessioneAttiva ) {
			subscriptionsItem.setVisible(true);
		}
		else if (subscriptionsItem != null) {
		    subscriptionsItem.setVisible(false);
		}
		
        String urlInstagram = getResources().getString(R.string.label_info_url_instagram);

        //Instagram
        MenuItem instagram = menu.findItem(R.id.action_instagram);
        if (instagram != null) {
            // Shown only for a non-blank URL; otherwise the item keeps the visibility set in the
            // menu resource.
            if (urlInstagram.trim().length() > 0)
            instagram.setVisible(true);
        }		
		

	    return true;
	}


	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

		// The two checks are independent, and every item still goes to super so the base class can
		// handle it too.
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


		return super.onOptionsItemSelected(item);	
	}

    @Override
    public final void onResume() {
        super.onResume();
        
        // Overrides the base onResume tracking call with the same screen name, after super has
        // already tracked once.
        NetUtils.trackScreen(this, "Radio", getResources().getString(R.string.label_radio));
    }

}
