/*
 * Singleton that owns the looping background music player and a SoundPool of four short effects.
 * The music and sound switches are read from UserManager at construction. play checks the sound
 * switch, and resume starts the music only when music is enabled, resumed is true and nothing is
 * playing. setMusicEnabled saves the choice back to UserManager and pauses or resumes at once.
 */
package base.core.game.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import app.game.api.UserManager;
import net.caltano.garden.R;

/**
 * 背景音乐与音效
 */
public class BackgroundPlayer {
    public static BackgroundPlayer instance;
    public MediaPlayer mediaPlayer;
    public boolean musicEnabled;
    public boolean soundEnabled;
    /**
     * resume() starts nothing while this is false, and this class only reads it, so the caller
     * must set it.
     */
    public boolean resumed;
    public Context context;
    public SoundPool soundPool;
    public int clickSound, closeSound, errorSound, effectSound;

    public static synchronized BackgroundPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new BackgroundPlayer(context.getApplicationContext());
        }
        return instance;
    }

    public BackgroundPlayer(Context context) {
        this.context = context;
        UserManager user = UserManager.getInstance(context);
        musicEnabled = user.isMusicEnabled();
        soundEnabled = user.isSoundEnabled();
        mediaPlayer = MediaPlayer.create(context, R.raw.bg_music);
        mediaPlayer.setLooping(true);
        // Allows up to four sounds at once on the music stream, with quality 0.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        // Each load returns the sound id that play uses later. A sound cannot play until its load
        // has finished.
        clickSound = soundPool.load(context, R.raw.click, 1);
        closeSound = soundPool.load(context, R.raw.close, 1);
        errorSound = soundPool.load(context, R.raw.error, 1);
        effectSound = soundPool.load(context, R.raw.effect, 1);
    }

    public void play(int sound) {
        if (soundEnabled) {
            // Plays at full volume on both sides, with priority 1, no loop and normal rate.
            soundPool.play(sound, 1f, 1f, 1, 0, 1f);
        }
    }

    public void playClickSound() { play(clickSound); }
    public void playCloseSound() { play(closeSound); }
    public void playErrorSound() { play(errorSound); }
    public void playEffect() { play(effectSound); }

    public void pause() {
        // The pause is issued only to a player that is playing.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void resume() {
        if (musicEnabled && resumed && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    // stops and rewinds; start() plays again from the beginning
    public void stop() {
        pause();
        mediaPlayer.seekTo(0);
    }

    public void setMusicEnabled(boolean enabled) {
        // The choice is saved even when nothing plays, and enabling still needs resumed to be true
        // before the music starts.
        musicEnabled = enabled;
        UserManager.getInstance(context).setMusicEnabled(enabled);
        if (enabled) {
            resume();
        } else {
            pause();
        }
    }
}
