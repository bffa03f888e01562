package com.tcc.android.common.subscriptions;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import app.media.SectionsPagerAdapter;

import com.tcc.android.common.TCCActionBarActivity;

import java.util.TreeMap;

/**
 * Subscriptions activity: shows a tab for each section enabled in the resources
 */
public class SubscriptionsActivity extends TCCActionBarActivity {

	/** Bit flags (1, 2 and 4) of the sections shown by the activity, read from the resources.<br>
	 * FLAG_NONE = 0
	 */	
	public final static int FLAG_NONE = 0; 
	
	/**
	 * Auto-unboxed by the bitwise tests below; getInteger never yields null here.
	 */
	public Integer sectionFlags=FLAG_NONE;
	/**
	 * A TreeMap keeps tabs in flag order 1, 2, 4 whatever the combination. For example, flags 5
	 * give tabs 1 and 4.
	 */
	public final TreeMap<Integer,String> sectionTitles=new TreeMap<Integer, String>();

	/**
	 * Registered as a field so the launcher exists before the activity starts, as
	 * registerForActivityResult requires.
	 */
	public final ActivityResultLauncher<String> permissionLauncher =
			registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> Log.d("TCC", "Permesso notifiche: " + granted));

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131558495);

		initToolbar(savedInstanceState);

		getResources().getBoolean(2131034124);
        
		sectionFlags=getResources().getInteger(2131427397);
		if((sectionFlags & 1)==1)
			sectionTitles.put(1, getResources().getString(2131951883));
		if((sectionFlags & 2)==2)
			sectionTitles.put(2, getResources().getString(2131951878));
		if((sectionFlags & 4)==4)
			sectionTitles.put(4, getResources().getString(2131952086));

		// Display the current tab of main screen. If defined start from "desiderato" value, default is first tab 
		int startSection=0, i=0;
		// Read section id from request
		if (this.getIntent().getExtras()!=null){ 
			// "attuale" holds a flag key, not a tab index. With flags 5, "attuale" 4 opens index
			// 1. A missing or unmatched value keeps the first tab.
			int desiderato = this.getIntent().getExtras().getInt("attuale", 0);
			for( Integer tab : sectionTitles.keySet()) {				
				// desiderato is an int, so the Integer key is unboxed and compared by value.
				if(tab == desiderato) {
					startSection = i;
				}
				i++;
			}
		}
		// Create the adapter that will return a fragment for each section
		SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager(), 1);
		setupPager(mSectionsPagerAdapter, startSection);


		if(getSupportActionBar()!=null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle(getResources().getString(2131951893));
		}

		// Notification permission request (Android 13+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (PackageManager.PERMISSION_GRANTED==ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS)) {
				Log.d("TCC", "Notifiche attive");
            }
            else if (shouldShowRequestPermissionRationale(android.Manifest.permission.POST_NOTIFICATIONS)) {
                Log.w("TCC", "Notifiche disattivate gi\u00e0 una volta");
                // Both denied branches launch the same request and differ only in the log. The
                // result goes to the callback registered above.
                permissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS);
            }
            else {
                Log.w("TCC", "Notifiche disattivate");
                permissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS);
            }
        }
	}
}
