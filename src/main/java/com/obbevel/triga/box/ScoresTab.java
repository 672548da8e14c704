/*
 * Shows a full-screen tab host with a single "total" tab whose content this activity builds itself
 * as a ScoresView. The view is keyed by the game name, the tab tag, the device id from
 * GameSettings and the level description string.
 */
package com.obbevel.triga.box;

import android.app.TabActivity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TabHost;

import app.settings.GameSettings;

import scores.ScoresView;

public class ScoresTab extends TabActivity implements TabHost.TabContentFactory {


    @Override
    public View createTabContent(String tag) {

        // The TabHost calls this for the tab added in onCreate, so the tag here is "total".
        GameSettings prefs = new GameSettings(this,"trigabox");

        String userName = prefs.getDeviceId();

        String levels = this.getResources().getString(R.string.level_desc);
        
        ScoresView scoreView = new ScoresView(this, "trigabox", tag, userName, levels);

        return(scoreView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // make full screen...
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        TabHost tabs = getTabHost();

        // setContent(this) makes createTabContent build this tab's view.
        TabHost.TabSpec scoreBox = tabs.newTabSpec("total")
            .setIndicator(this.getResources().getString(R.string.top_ten))
            .setContent(this);

        tabs.addTab(scoreBox);

        // This is a height in pixels for the first and only tab indicator. It must be set after
        // addTab, because the indicator view exists only from then on.
        int tabHeight = 60;

        View tabCtrl = tabs.getTabWidget().getChildAt(0);

        tabCtrl.getLayoutParams().height = tabHeight;

    }
}
