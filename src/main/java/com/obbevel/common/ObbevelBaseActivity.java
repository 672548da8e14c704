package com.obbevel.common;

import android.app.Activity;

import app.settings.GameSettings;

/**
 * Root of the game activities; settings is the running game's GameSettings.
 */
public abstract class ObbevelBaseActivity extends Activity {
    protected GameSettings settings;
}
