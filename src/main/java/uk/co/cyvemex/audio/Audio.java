/*
 * Keeps music-stream audio focus while the activity is in the foreground: it asks for lasting
 * focus on resume and gives it up on pause, using one listener that ignores focus changes. A
 * single shared instance is created on demand and discarded on destroy.
 */
package uk.co.cyvemex.audio;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;

import uk.co.cyvemex.ActivityListener;

public class Audio extends ActivityListener
{
    // Static
    private static Audio instance = null;
    public static Audio getInstance()
    {
        if(Audio.instance == null)
        {
            Audio.instance = new Audio();
        }

        return Audio.instance;
    }

    // Private
    private Context context;
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener focusListener;

    public Audio()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState, Context context)
    {
        this.context = context;

        focusListener = new AudioFocusListener();
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void onDestroy()
    {
        Audio.instance = null;
    }

    @Override
    public void onPause()
    {
        // The same listener object used in the request must be passed here, or the focus is not
        // released.
        audioManager.abandonAudioFocus(focusListener);
    }

    @Override
    public void onResume()
    {
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }
}
