package com.tcc.android.common.live;

import android.content.Intent;
import android.os.Bundle;

import app.articles.ArticlePagerAdapter;

import com.tcc.android.common.R;
import com.tcc.android.common.TCCActionBarActivity;

public class LiveActivity extends TCCActionBarActivity  {

	public String liveId;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_pager_with_drawer);

		initToolbar(savedInstanceState);

		ArticlePagerAdapter adapter = new ArticlePagerAdapter(this, getSupportFragmentManager(), 1);
		setupPager(adapter);

		String title = "";

		// extract the live id from the launcher
		if(this.liveId == null) {

			Bundle extras = getIntent().getExtras();
			if(extras != null)
			{
				this.liveId = extras.getString("idlive");
				// If there are no extras, the title stays "" for the action bar.
				title = extras.getString("title");
			}

		}

		// set the title
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(title);
               }

		}


	@Override
	public final void onNewIntent(Intent intent) {
		
		super.onNewIntent(intent);
		
		// pick up the live id from the new intent (when activity is reused)
		Bundle extras = intent.getExtras();
		if(extras != null)
		{
			// The pager rebuilds its page (POSITION_NONE), so the fragment loads the new id; the
			// title follows when the match is loaded.
			this.liveId = extras.getString("idlive");
			setIntent(intent);
			if (viewPager != null && viewPager.getAdapter() != null) viewPager.getAdapter().notifyDataSetChanged();
		}
	}

}
