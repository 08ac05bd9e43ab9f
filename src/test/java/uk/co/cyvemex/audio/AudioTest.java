/*
 * Checks that Audio requests music-stream focus with AUDIOFOCUS_GAIN once the activity is up, and
 * abandons it on pause.
 */
package uk.co.cyvemex.audio;

import android.content.Context;
import android.media.AudioManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAudioManager;

import uk.co.cyvemex.Launched;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class AudioTest extends Launched
{
    @Test
    public void focusIsHeldWhileResumed()
    {
        ShadowAudioManager audioManager = shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE));
        ShadowAudioManager.AudioFocusRequest request = audioManager.getLastAudioFocusRequest();
        assertEquals(AudioManager.STREAM_MUSIC, request.streamType);
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, request.durationHint);

        controller.pause();
        // assertSame ties the abandon to the very listener object used in the request.
        assertSame(request.listener, audioManager.getLastAbandonedAudioFocusListener());
    }
}
