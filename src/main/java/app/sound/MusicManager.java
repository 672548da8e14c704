/*
 * Singleton that plays one looping background track with MediaPlayer. init or start must supply
 * the GameScreen host and the track's resource id first; until then audioManager is null and every
 * check returns false. Music plays only when the music stream volume is non-zero, the ringer is
 * normal, and the stored preferences allow music with a volume above zero. The static player is
 * released by release, and play replaces it with a new one whenever it is not playing.
 */
package app.sound;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;

import app.core.GameScreen;

public class MusicManager {
	private static final MusicManager instance = new MusicManager();
	private static MediaPlayer player;
	private GameScreen host;
	AudioManager audioManager;
	/**
	 * A musicResId of -1 means no track has been chosen yet, so play and start return early.
	 */
	int musicResId = -1,savedVolume = -1;
	private MusicManager(){}

	public static MusicManager getInstance() {
		return instance;
	}

	public boolean canPlayMusic(){
		if(audioManager == null) return false;
		if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) return false;
		// host is reached only after audioManager proved non-null, and init sets both together.
		return audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL && getVolume()>0 &&
				PreferenceManager.getDefaultSharedPreferences(host.getContext()).getBoolean("obbevel.game.canPlayMusic", true);
	}

	public boolean isRingerNormal(){
		if(audioManager == null) return false;
		return audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
	}

	public int getVolume(){
		// play divides this by 100, so the default 20 becomes a player volume of 0.2 on both
		// channels.
		return PreferenceManager.getDefaultSharedPreferences(host.getContext()).getInt("obbevel.game.canMusic", 20);
	}

	public void init(GameScreen host, int resId) {
		this.host = host;
		musicResId = resId;
		audioManager = (AudioManager) host.getContext().getSystemService(Context.AUDIO_SERVICE);
	}

	public void pause(){
		if(player!=null && player.isPlaying()){
			player.pause();
		}
	}

	public void play(){
		// already playing: nothing to do
		if(canPlayMusic() && audioManager != null)
			if(player!=null && player.isPlaying())
				return;

		if (musicResId == -1) {
			return;
		}else{
			if(!canPlayMusic() || host == null)
				return;
			if (player != null && player.isPlaying()) {
				player.start();
			} else {
				try {
					// Each call that reaches this line releases a paused player and creates a new
					// one. The null check covers a failed create, so start is never called on null.
					release();
					player = MediaPlayer.create(host.getContext(), musicResId);
					if (player != null) {
						player.setLooping(true);
						player.setVolume(getVolume() / 100.0f, getVolume() / 100.0f);
						player.start();
					}
				}catch (Resources.NotFoundException noFound){
				}
			}
		}
	}

	public void setResourceAndPlay(int resourceId){
		try {
			musicResId = resourceId;
			play();
		}catch(Resources.NotFoundException e){
			e.printStackTrace();
		}
	}

	public void stopIfMuted(){
		if(audioManager == null)
			return;
		// Releases rather than pauses, so sound returns only through a new player from play or
		// resumeIfUnmuted.
		if(player!=null && player.isPlaying() && audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0){
			release();
		}
	}

	public void resumeIfUnmuted(GameScreen sounds, int menuMusicId) {
		if(audioManager == null)
			return;
		if(player==null || !player.isPlaying()){
			float streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// The music stream must be audible here, and setResourceAndPlay still applies every
			// canPlayMusic check.
			if(streamVolume > 0){
				try {
					setResourceAndPlay(menuMusicId);
				}catch(Exception e){}
			}
		}
	}

	public void stop(){
		release();
	}
	public void resume(GameScreen host){
		start(host, musicResId);
	}
	/**
	 * init runs only while audioManager is null, so a later call with another GameScreen keeps the
	 * first host. An existing paused player is resumed rather than recreated.
	 */
	public void start(GameScreen host, int menuMusicId){
		if(menuMusicId == -1) return;
		if(audioManager==null){
			init(host, menuMusicId);
		}
		if(canPlayMusic()){
			if(player==null){
				setResourceAndPlay(menuMusicId);
			}else if(player!=null) {
				player.start();
			}
		}
	}

	/**
	 * An exception in stop or release is printed, and the reference is still cleared, so the next
	 * play builds a fresh player.
	 */
	public void release(){
		try {
			if (player != null) {
				player.stop();
				player.release();
				player = null;
			}
		}catch(Exception ex){
			ex.printStackTrace();
			player = null;
		}
	}
}
