/*
 * Drives background music through one MediaPlayer, a single pling effect through one SoundPool,
 * and vibration. Each is gated by an Options flag that is read again on every call. Both players
 * are created lazily and cached in fields. start() creates or resumes them, and stop() releases
 * them and nulls the fields so a later start() or play call builds them again. The pling id stays
 * -1 until the pool loads it, and stop() puts it back to -1.
 */
package xlnt.studios.battle.words;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;

public class SoundEffects {

	private static final int musicId = R.raw.acidjazz;
	
	private Context context;
	
	private MediaPlayer mp = null;
	private Vibrator vibrator;
	private SoundPool sp = null;
	
	private int plingSound = -1;
	public SoundEffects(Context context) {
		this.context = context;
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// Only enabled outputs are created here; if an option is turned on later, the play methods
		// still create the player on demand.
		if(isMusicOn()) mp = getMediaPlayer();
		if(isSoundEffectsOn()) sp = getSoundPool();
	}
	
	private MediaPlayer getMediaPlayer() {
		// MediaPlayer.create returns null when the resource cannot be prepared, which is why
		// callers check for null.
		if(mp == null) mp= MediaPlayer.create(context, musicId);

		return mp;
	}

	// START PLAYING MUSIC
    public void playMusic() {
        // Calling getMediaPlayer() here also rebuilds the player after stop() has released it.
        if (!isMusicOn() || getMediaPlayer() == null) {
            return;
        }
        mp.start();
    }

    /**
     * Pauses without releasing, so playMusic or start resumes it; the player stays allocated
     * until stop() below.
     */
    public void stopMusic() {
        if (mp != null) {
            mp.pause();
        }
    }

    public void playGotAchivement(int wordlength) {
        // VIBRATE
        vibrate(500);
        // START PLAYING
        if (!isSoundEffectsOn()) {
            return;
        }
        SoundPool s = getSoundPool();
        // Priority 2 here against 6 in playGotWord decides which sound SoundPool drops when all
        // six streams are busy.
        s.play(plingSound, 1f, 1f, 2, 0, 1f);
    }

    public void playGotWord(int wordlength) {
        // VIBRATE
        vibrate(wordlength * 100);
        // START PLAYING
        if (!isSoundEffectsOn()) {
            return;
        }
        SoundPool s = getSoundPool();
        s.play(plingSound, 1f, 1f, 6, 0, 1f);
    }

	private SoundPool getSoundPool() {
		if(sp == null) {
			// At most 6 simultaneous streams, routed to the music stream.
			sp = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
			plingSound = sp.load(context, R.raw.p, 2);
		}
		return sp;
	}

    public void start() {
        if (isMusicOn()) {
            mp = getMediaPlayer();
            if (mp != null) {
                mp.start();
            }
        }
        if (isSoundEffectsOn()) {
            sp = getSoundPool();
        }
    }

    public void stop() {
        // MUSIC
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
        // SOUNDEFFECTS
        if (sp != null) {
            // Unload only when a sound id was actually obtained from load.
            if (plingSound != -1) {
                sp.unload(plingSound);
            }
            plingSound = -1;
            sp.release();
            sp = null;
        }
    }

    public void vibrate(int ms) {
        if (!isVibrarionOn()) {
            return;
        }

        vibrator.vibrate(ms);
    }

    public boolean isVibrarionOn() {
        return Options.isVibrationOn(context);
    }
    
    public boolean isMusicOn(){
        return Options.isMusicOn(context);
    }
    
    public boolean isSoundEffectsOn(){
        return Options.isSoundEffectsOn(context);
    }
}
