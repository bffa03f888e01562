/*
 * Shows a tab pager for one program, opened with "podcast" and "title" extras. It inflates the
 * layout, reads the extras, builds the pager, sets the toolbar title and a square scaled logo,
 * then records the page for tracking.
 */
package com.tcc.android.common.radio;

import androidx.core.content.res.ResourcesCompat;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.tcc.android.common.R;
import com.tcc.android.common.TCCActionBarActivity;

import app.net.NetUtils;

import app.radio.TabPagerAdapter;

public class ProgrammaActivity extends TCCActionBarActivity {

    /**
     * Read from the "podcast" extra; any value above zero opens the pager on index 1 instead of
     * index 0.
     */
    public int posizione_podcast = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.programma);

        initToolbar(savedInstanceState);

        //Recupero il podcast
        this.posizione_podcast = getIntent().getExtras().getInt("podcast");

        //Con un podcast si parte dalla seconda pagina
        setupPager(new TabPagerAdapter(this, getSupportFragmentManager(), 0),  posizione_podcast > 0 ? 1 : 0);

        //Recupera il titolo
        String title = getIntent().getExtras().getString("title");

        setToolbarTitle(title);

        // Side length in pixels, used for both width and height so the toolbar icon is square.
        int h =  getResources().getDimensionPixelSize(R.dimen.logo_habit);

        //Prendiamo il logo
        Drawable myImg = ResourcesCompat.getDrawable(getResources(), R.drawable.logo_top, null);
        if(myImg !=null){
            // The cast requires logo_top to resolve to a bitmap drawable.
            Bitmap originaleImg = ((BitmapDrawable)myImg).getBitmap();
            Bitmap logo_ridimensionato = NetUtils.scaleBitmap(originaleImg, h, h);

            setToolbarIcon(new BitmapDrawable(getResources(), logo_ridimensionato));
        }


        setTrackedPage( "radio", null );

    }



}
