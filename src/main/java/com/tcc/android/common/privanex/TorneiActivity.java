package com.tcc.android.common.privanex;

import androidx.viewpager.widget.ViewPager;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;

import app.articles.ArticlePagerAdapter;
import app.calendar.ui.EventListAdapter;
import app.net.NetUtils;

import com.tcc.android.common.TCCActionBarActivity;
import com.tcc.android.common.subscriptions.SubscriptionsActivity;

/**
 * TorneiActivity shows the tournament sections in tabs
 */
public class TorneiActivity extends TCCActionBarActivity implements ViewPager.OnPageChangeListener {

	public String tournamentId = "";

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131558495);

		this.initToolbar(savedInstanceState);

		// Create the adapter that will return a fragment for each section, starting from the second one
		ArticlePagerAdapter articlePagerAdapter = new ArticlePagerAdapter(this, this.getSupportFragmentManager(), 2);

		// Opens on the second section (index 1), whose tracking uses the intent title and
		// subtitle.
		this.setupPager(articlePagerAdapter,1);

		// When swiping between different sections, track the selected page
		if(this.viewPager != null)
			this.viewPager.addOnPageChangeListener(this);

		// Default title
		if(getSupportActionBar()!=null)
			getSupportActionBar().setTitle(this.getResources().getString(2131951863));

		// Register the screen for tracking
		this.setTrackedPage("fixture", null);

		// Get intent extras and fill fields
    	if(this.getIntent().getExtras()!=null){
			// Overrides the default title set above. This assumes the action bar exists whenever
			// extras are present.
			this.tournamentId = this.getIntent().getExtras().getString("idt");
			getSupportActionBar().setTitle(this.getIntent().getExtras().getString("title")); // Set new title in activity body
			getSupportActionBar().setSubtitle(this.getIntent().getExtras().getString("subtitle")); // Set new subtitle in activity body
		}
	    }

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {;}
	@Override
	public final void onPageScrollStateChanged(int state) {;}
	/**
	 * Only positions 0, 1 and 2 send an event; any other position sends nothing.
	 */
	@Override
	public final void onPageSelected(int position) {
		// Register the selected page for tracking
		if(position==0)
			NetUtils.trackEvent(this, "ListMatch",this.getResources().getString(2131951846));
		if(position==1) {
			// Restores the title and subtitle from the intent each time this page is selected.
			// Without extras a fixed event is sent and the default title stays.
			if (this.getIntent().getExtras() != null) {
				getSupportActionBar().setTitle(this.getIntent().getExtras().getString("title"));
				getSupportActionBar().setSubtitle(this.getIntent().getExtras().getString("subtitle"));
				NetUtils.trackEvent(this, "ListMatch", this.getResources().getString(2131951860) + " " + this.getIntent().getExtras().getString("title") + " " + this.getIntent().getExtras().getString("subtitle") + " (" + this.getResources().getString(2131951852) + ")");
			}
			else {
				NetUtils.trackEvent(this, "ListMatch",this.getResources().getString(2131951861));
			}
		}
		if(position==2) {
			NetUtils.trackEvent(this, "ListMatch",this.getResources().getString(2131951847));
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Resends tracking for the visible section on every resume.
		if (this.viewPager != null) {
			onPageSelected(this.viewPager.getCurrentItem());
		}
	}

	// Adapter notified of the calendar permission result
	public EventListAdapter calendarAdapter;

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		switch (requestCode) {
			// Only the first grant result is checked, and an empty array, as on a cancelled
			// request, counts as denial. With no adapter set, the result is dropped.
			case 1:
				// If request is cancelled, the result arrays are empty.
			    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			    	if(calendarAdapter!=null)
			    		calendarAdapter.onPermissionResult(true);    	
			    } else {
			    	if(calendarAdapter!=null)
			    		calendarAdapter.onPermissionResult(false);
			    }
			    break;
			// Request codes other than 1 are passed to the superclass.
			default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;	
		}
	}

	 @Override
	 public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == 2131362241) {
        	Intent in = new Intent(this, SubscriptionsActivity.class);
			// "attuale" 2 selects the section with flag 2 in SubscriptionsActivity, not tab index
			// 2. If that flag is disabled, the first tab opens.
			in.putExtra("attuale", 2);
			this.startActivity(in);
        }
        return super.onOptionsItemSelected(item);
	}
}
