package com.tcc.android.common.privanex;

import androidx.viewpager.widget.ViewPager;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import app.calendar.ui.GironePagerAdapter;
import app.net.NetUtils;

import com.tcc.android.common.TCCActionBarActivity;

/**
 * GironeActivity shows the rounds of a group in tabs, with a menu entry to open its classifica
 */
public class GironeActivity extends TCCActionBarActivity implements ViewPager.OnPageChangeListener {

	public String groupId;
	public String tournamentId;

	public String title="", subtitle="";
	public int classificaFlags=0, singleDayFlag=0, homeAwayFlag =0, totalCount =0;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131558495);

		this.initToolbar(savedInstanceState);

		int  currentDay = 0;

		// The launching intent must carry extras; they are read here without a check.
		this.groupId = this.getIntent().getExtras().getString("idg"); // Extract groupId from intent request
		this.tournamentId = this.getIntent().getExtras().getString("idt"); // Extract tournamentId from intent request
		this.title = this.getIntent().getExtras().getString("title"); // Extract title from intent request
		this.subtitle = this.getIntent().getExtras().getString("subtitle"); // Extract subtitle from intent request
		this.totalCount = this.getIntent().getExtras().getInt("totale", 0); // Extract total days from intent request
		this.classificaFlags =this.getIntent().getExtras().getInt("classifica", 0); // Extract classifica from intent request.
		this.singleDayFlag = this.getIntent().getExtras().getInt("sd", 0); // Extract singleDay flag from intent request
		this.homeAwayFlag = this.getIntent().getExtras().getInt("ar", 0); // Extract home and away flag from intent request
		currentDay = this.getIntent().getExtras().getInt("attuale", 0); // Extract current day from intent request

		// Create the adapter with a fragment for each round, starting from the current one
		GironePagerAdapter gironePagerAdapter = new GironePagerAdapter(this, this.getSupportFragmentManager());
		// "attuale" counts days from 1 and pages count from 0. "attuale" 3 opens page 2, and 0 or
		// missing opens page 0.
		this.setupPager(gironePagerAdapter,currentDay>0?currentDay-1:0);

		// When swiping between different rounds, track the selected page
		if(this.viewPager != null)
			this.viewPager.addOnPageChangeListener(this);

		// Register the screen for tracking
		this.setTrackedPage("fixture", null);

		if(getSupportActionBar()!=null){
			getSupportActionBar().setTitle(this.title);
			if(this.subtitle != null && !this.subtitle.equals(""))
				getSupportActionBar().setSubtitle(this.subtitle);
		}

	}
	@Override
	public final void onResume() {
		super.onResume();
		if (this.viewPager != null) {
			// Resends tracking for the page on screen each time the activity returns, not only on
			// swipes.
			onPageSelected(this.viewPager.getCurrentItem());
		}
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(2131689474, menu);
		MenuItem classificaItem = menu.findItem(2131362252);
		// The entry shows only if bit 1 or bit 2 is set; other bits alone hide it.
		if((this.classificaFlags & 1)==1 || (this.classificaFlags & 2)==2)
			classificaItem.setVisible(true);
		else
			classificaItem.setVisible(false);
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == 2131362252) {
			// Passes on the same group, tournament, titles and flags this activity received. The
			// flags are non-zero here, because only then is the item visible.
			Intent in = new Intent(this, ClassificaActivity.class);
			in.putExtra("idg", this.groupId);
			in.putExtra("idt", this.tournamentId);
			in.putExtra("title", this.title);
			in.putExtra("subtitle", this.subtitle);
			in.putExtra("classifica", this.classificaFlags);
			this.startActivity(in);
		}
		// Still calls super after starting the activity, so the base class also sees the item.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {;}
	@Override
	public final void onPageScrollStateChanged(int state) {;}
	@Override
	public final void onPageSelected(int position) {
		// Pages count from 0, so position 0 tracks as day "1".
		String giornata = String.valueOf(position+1);
		// With no classifica flags the day number is replaced by a label. If sd and ar are both 1,
		// the first page gets one label and every later page another. Otherwise all pages share
		// one label.
		if(this.classificaFlags == 0) {
			if (this.singleDayFlag == 1 && this.homeAwayFlag == 1) {
				if(giornata.equals("1"))
					giornata = this.getResources().getString(2131951849);
				else
					giornata = this.getResources().getString(2131951850);
			} else {
				giornata = this.getResources().getString(2131951851);
			}
		}
		// Register the page for tracking
		NetUtils.trackEvent(this, "ListMatch", this.getResources().getString(2131951860) + " " + this.getIntent().getExtras().getString("title") + " " + this.getIntent().getExtras().getString("subtitle", "") + " (" + this.getResources().getString(2131951848) + " " + giornata + ")");
	}
}
