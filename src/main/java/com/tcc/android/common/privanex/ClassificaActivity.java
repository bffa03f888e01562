package com.tcc.android.common.privanex;

import android.os.Bundle;

import app.net.NetUtils;
import app.radio.TabPagerAdapter;

import com.tcc.android.common.TCCActionBarActivity;

import java.util.TreeMap;

/**
 * ClassificaActivity shows a list of tabs with all the classifiche of a group
 */
public class ClassificaActivity extends TCCActionBarActivity {

	public String groupId;
	public String tournamentId;

	/**
	 * Ordered by flag, so tab 1 always comes before tab 2 when both are present.
	 */
	public final TreeMap<Integer,String> classificaTypes=new TreeMap<Integer, String>();

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131558495);

		this.initToolbar(savedInstanceState);

		String title="", subtitle=null;
		int classifica=0;

		if (this.getIntent().getExtras()!=null){
			groupId = this.getIntent().getExtras().getString("idg"); // Extract groupId from intent request
			tournamentId = this.getIntent().getExtras().getString("idt"); // Extract tournamentId from intent request
			title = this.getIntent().getExtras().getString("title"); // Extract title from intent request
			subtitle = this.getIntent().getExtras().getString("subtitle"); // Extract subtitle from intent request
			classifica = this.getIntent().getExtras().getInt("classifica",0); // Extract classifica flags from intent request
			// Bits 1 and 2 each add one tab: 3 gives two tabs, and 0 or no extras gives none.
			if((classifica & 1)==1)
				classificaTypes.put(1, this.getResources().getString(2131951915));
			if((classifica & 2)==2)
				classificaTypes.put(2, this.getResources().getString(2131951927));

			this.setToolbarTitle(title);
			// A missing or empty subtitle leaves the action bar subtitle unset.
			if(subtitle != null && !subtitle.equals(""))
				this.setToolbarSubtitle(subtitle);
		}

		// Create the adapter that will return a fragment for each classifica
		TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(this, this.getSupportFragmentManager(), 2);

		// Always opens on the first tab; the flag order decides which tab that is.
		this.setupPager(tabPagerAdapter, 0);

		// Register the screen for tracking
		this.setTrackedPage("fixture", null);
	    }

	@Override
	public final void onResume() {
		super.onResume();
		// Sent on every resume. A missing subtitle is written as an empty string.
		if(this.getIntent().getExtras()!=null){ 
			// Register the screen for tracking
			NetUtils.trackEvent(this, "ListMatch",this.getResources().getString(2131951860)+" "+this.getIntent().getExtras().getString("title")+" "+this.getIntent().getExtras().getString("subtitle", "")+" ("+this.getResources().getString(2131951857)+")");
		}
	}
}
