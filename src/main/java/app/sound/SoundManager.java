/*
 * Singleton that preloads every SoundEffect sample into a four-stream SoundPool and plays them by
 * index. init or ensureInit must come first: it frees any previous pool, stores the host and
 * AudioManager, and loads each sample whose resource the host reports as non-zero. Playing needs a
 * normal ringer and the "obbevel.game.canSound" preference, and it uses the music stream's volume
 * fraction.
 */
package app.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.preference.PreferenceManager;

import app.core.GameScreen;

public class SoundManager {
	private static final SoundManager instance = new SoundManager();
	private SoundPool soundPool;
	/**
	 * Indexed by SoundEffect ordinal. An effect with resource 0, or whose load failed, keeps the
	 * default 0 there.
	 */
	private int[] soundIds;
	private GameScreen host;
	AudioManager audioManager;
	/**
	 * Stream id of the most recent play, or -1 before any play; only this stream is stopped on
	 * release or disable.
	 */
	int lastStreamId = -1;
	
	private SoundManager(){
	}

	public static SoundManager getInstance() {
		return instance;
	}

	public boolean canPlaySound(){
		return audioManager != null && soundPool != null && soundIds != null &&
				audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL && PreferenceManager.getDefaultSharedPreferences(host.getContext()).getBoolean("obbevel.game.canSound", true);
	}

	public boolean isRingerNormal(){
		return audioManager != null && soundPool != null && soundIds != null &&
				audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
	}
	
	public void init(GameScreen host) {
		if(soundPool!=null){
			if(lastStreamId!=-1){
				soundPool.stop(lastStreamId);
			}
			soundPool.release();
			soundPool = null;
		}
		
		this.host = host;
		audioManager = (AudioManager) host.getContext().getSystemService(Context.AUDIO_SERVICE);
		
		loadSounds();
	}
	
	public void setPaused(boolean paused) {
	}

	/**
	 * Playing follows the "obbevel.game.canSound" setting; switching off stops the last sample.
	 */
	public void setEnabled(boolean enabled) {
		if (!enabled && soundPool != null && lastStreamId != -1) {
			soundPool.stop(lastStreamId);
		}
	}
	
	public void loadSounds() {
		try {
			soundPool = new SoundPool.Builder().setMaxStreams(4).build();
			soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool pool, int sampleId, int status) {
				}
			});
			
			soundIds = new int[SoundEffect.values().length];

			int index = 0;
			for(SoundEffect soundEffect:SoundEffect.values()) {
				if(host.getSoundResource(soundEffect) != 0) {
					try {
						soundIds[index] = soundPool.load(host.getContext(), host.getSoundResource(soundEffect), 1);
					} catch (Exception ex) {
						
					}
				}
				// The index advances even when loading is skipped, which keeps array positions
				// aligned with ordinals.
				index++;
			}

		} catch (Exception ignored) {
		}
	}

	public void play(int type) {
		playSound(type, false);
	}

	public final void playSound(int type, boolean repeat) {
		if(canPlaySound()) {
			try {
				// Volume is the current level over the maximum, e.g. 7 of 15 gives about 0.467 for
				// both channels.
				float streamVolume = (float)audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float)audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				// SoundPool treats the loop count as extra repeats, so repeat=true plays the
				// sample twice and false plays it once.
				lastStreamId = soundPool.play(soundIds[type], streamVolume, streamVolume, 1, repeat ? 1 : 0, 1.0f);
			}catch(Exception ex){}
		}
	}

	public void ensureInit(GameScreen host){
		// A missing pool or AudioManager triggers a full init, which reloads every sample.
		if(soundPool==null || audioManager == null || host==null){
			init(host);
		}
	}


	public void release(){
		if(soundPool!=null){
			try {
				if (lastStreamId != -1) {
					soundPool.stop(lastStreamId);
				}
				soundPool.release();
				soundPool = null;
			}catch (Exception e){}
			soundPool = null;
		}
	}
	
}
