/*
 * Launches NativeActivity and reads its private listeners list. The test expects the Audio, Device
 * and Video singletons in that order and a window that keeps the screen on. It then appends a
 * recording listener and drives an activity result and a full pause-to-destroy cycle, expecting
 * each callback forwarded in order. Finally it checks that destroy replaced all three singletons.
 */
package uk.co.cyvemex;

import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import uk.co.cyvemex.audio.Audio;
import uk.co.cyvemex.device.Device;
import uk.co.cyvemex.video.Video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

public class NativeActivityTest extends Launched
{
    @Test
    public void startCreatesTheModulesAndHandsThemTheLifecycle()
    {
        // Present modules in the list's order; the absent ones are skipped.
        List<Object> modules = ReflectionHelpers.getField(activity, "listeners");
        Audio audio = Audio.getInstance();
        Device device = Device.getInstance();
        Video video = Video.getInstance();
        assertEquals(Arrays.asList(audio, device, video), modules);
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        final StringBuilder calls = new StringBuilder();
        // Added after setup, so this listener never sees onCreate; its first entry is the activity
        // result.
        modules.add(new ActivityListener()
        {
            public void onStart() { calls.append("start "); }
            public void onResume() { calls.append("resume "); }
            public void onPause() { calls.append("pause "); }
            public void onStop() { calls.append("stop "); }
            public void onDestroy() { calls.append("destroy"); }
            public void onWindowFocusChanged(boolean hasFocus) { calls.append("focus " + hasFocus + " "); }
            public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.append("result " + requestCode + " "); }
        });
        Intent request = new Intent("pick");
        activity.startActivityForResult(request, 7);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        // Stop then restart runs onStart again, which is why start and resume sit between the two
        // pause/stop pairs.
        controller.pause().stop().restart().resume().windowFocusChanged(false).pause().stop().destroy();
        assertEquals("result 7 pause stop start resume focus false pause stop destroy", calls.toString());

        // New instances show that destroy cleared each module's static instance, as
        // Video.onDestroy does.
        assertNotSame(audio, Audio.getInstance());
        assertNotSame(device, Device.getInstance());
        assertNotSame(video, Video.getInstance());
    }
}
