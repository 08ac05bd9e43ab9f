/*
 * Plays movies through the Video singleton under Robolectric. ShadowMediaPlayer knows only the
 * sources registered with addMediaInfo, and a VideoView prepares only after its surface callbacks
 * fire. The helpers fire those callbacks and advance the main looper's clock, which also drives
 * the controller's progress and hide runnables.
 */
package uk.co.cyvemex.video;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import uk.co.cyvemex.Launched;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoTest extends Launched
{
	private static final String MOVIE = "/sdcard/intro.mp4";
	private Video video;

	@Before
	public void movie()
	{
		// The stand-in decoder knows this movie: 10 s long.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(MOVIE), null), new ShadowMediaPlayer.MediaInfo(10000, 0));
		video = Video.getInstance();
	}

	/**
	 * Calls each registered SurfaceHolder callback, then runs pending main-looper tasks so that
	 * work posted from them is done before the test asserts.
	 */
	private static void surface(VideoView view, boolean created)
	{
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			if (created)
				callback.surfaceCreated(holder);
			else
				callback.surfaceDestroyed(holder);
		shadowOf(getMainLooper()).idle();
	}

	/** Creates the shown dialog's surface, as the window system does, and lets the player prepare. */
	private VideoDialog surface()
	{
		// runOnUiThread runs at once on the test's main thread, so playVideo has already shown
		// this dialog.
		VideoDialog dialog = (VideoDialog) ShadowDialog.getLatestDialog();
		surface(dialog.videoView, true);
		return dialog;
	}

	private void idleFor(long ms)
	{
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void playsFromTheOffsetToTheEnd()
	{
		video.playVideo(MOVIE, 640, 360, 2000);
		VideoDialog dialog = surface();
		assertTrue(dialog.isShowing());
		assertEquals(MOVIE, dialog.getTitle());
		assertEquals(640, dialog.getWindow().getAttributes().width);
		assertEquals(360, dialog.getWindow().getAttributes().height);
		assertTrue(dialog.videoView.isPlaying());
		// The movie started at offset 2000 ms, and the clock hasn't moved yet.
		assertEquals(2000, dialog.videoView.getCurrentPosition());
		assertTrue(video.isPlaying());

		// From 2000 ms the 10 s movie has 8000 ms left, so 8100 ms passes the end and completion
		// clears playing.
		idleFor(8100);
		assertFalse(dialog.isShowing());
		assertFalse(video.isPlaying());
	}

	@Test
	public void controlsDriveThePlayer()
	{
		video.playVideo(MOVIE, 640, 360, 0);
		VideoDialog dialog = surface();
		VideoView view = dialog.videoView;
		VideoController controller = view.controller;
		Button playPause = (Button) controller.getChildAt(0);
		SeekBar seekBar = (SeekBar) controller.getChildAt(1);

		// A touch shows the controls, another hides them.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(dialog.isControllerShowing());
		// 1500 ms lets the 1 s progress loop run at least once, past 1000 ms of playback, still
		// inside the 3 s timeout.
		idleFor(1500);
		assertEquals("Pause", playPause.getText().toString());
		assertEquals(10000, seekBar.getMax());
		assertTrue(seekBar.getProgress() >= 1000);
		// Still inside the 3000 ms timeout, so this hide comes from the touch and not from hider.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertFalse(dialog.isControllerShowing());

		playPause.performClick();
		assertFalse(view.isPlaying());
		assertEquals("Play", playPause.getText().toString());
		playPause.performClick();
		assertTrue(view.isPlaying());

		// Dragging the seek bar seeks.
		shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 6000, true);
		// Idling lets the seek finish before the position is read.
		shadowOf(getMainLooper()).idle();
		assertEquals(6000, view.getCurrentPosition());

		// The play/pause media key on the video toggles playback.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
		assertFalse(view.isPlaying());
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
		assertTrue(view.isPlaying());

		// Child 2 is Skip, whose requestSkip ends the movie as completion does.
		controller.getChildAt(2).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(video.isPlaying());
	}

	@Test
	public void captionShowsOnTranslucentBacking()
	{
		// No dialog up: nothing happens.
		video.setMessage("Nobody");
		video.clearMessage();

		video.playVideo(MOVIE, 640, 360, 0);
		VideoDialog dialog = surface();
		// The caption is the layout's second child, after the VideoView.
		TextView caption = (TextView) ((ViewGroup) dialog.videoView.getParent()).getChildAt(1);
		video.setMessage("Chapter one");
		assertEquals("Chapter one", caption.getText().toString());
		// 0xaa000000 is black at alpha 0xaa; clearMessage makes the backing 0, fully transparent.
		assertEquals(0xaa000000, ((ColorDrawable) caption.getBackground()).getColor());
		video.clearMessage();
		assertEquals("", caption.getText().toString());
		assertEquals(0, ((ColorDrawable) caption.getBackground()).getColor());
	}

	@Test
	public void pauseClosesAndResumeGoesOnFromThere()
	{
		video.playVideo(MOVIE, 640, 360, 0);
		VideoDialog first = surface();
		idleFor(3000);
		controller.pause();
		assertFalse(first.isShowing());
		assertTrue(video.isPlaying());

		controller.resume();
		VideoDialog second = surface();
		// onResume builds a new dialog rather than reshowing the dismissed one, with the controls
		// shown and playback at the saved 3000 ms.
		assertNotSame(first, second);
		assertTrue(second.isShowing());
		assertTrue(second.isControllerShowing());
		assertTrue(second.videoView.isPlaying());
		assertEquals(3000, second.videoView.getCurrentPosition());
	}

	@Test
	public void moviesThatFailEnd()
	{
		// startVideo throws inside the dialog's onCreate.
		video.playVideo(null, 640, 360, 0);
		// Idling runs the dismiss that ErrorCallback posts.
		shadowOf(getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(video.isPlaying());

		// The player can't open a movie the decoder doesn't know.
		video.playVideo("/sdcard/missing.mp4", 640, 360, 0);
		// The failure arrives while surface() idles the looper, so the posted dismiss has already
		// run.
		VideoDialog dialog = surface();
		assertFalse(dialog.isShowing());
		assertFalse(video.isPlaying());
	}

	@Test
	public void descriptorSourceReopensOnANewSurfaceAndGivesWayToAPath() throws IOException
	{
		// As on a device, the decoder can't read a closed descriptor.
		DataSource.setFileDescriptorTransform((fd, offset) -> fd.valid() ? fd + "@" + offset : "closed");
		ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(new File(activity.getFilesDir(), "intro.mp4"), ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE);
		// Registers the descriptor at offset 0 and length 100 as a 5 s movie.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(descriptor.getFileDescriptor(), 0, 100), new ShadowMediaPlayer.MediaInfo(5000, 0));
		VideoView view = new VideoView(activity);
		view.setDataSource(descriptor, 0, 100);
		surface(view, true);
		assertEquals(5000, view.getDuration());

		// The app goes to the background and back.
		surface(view, false);
		// The new surface must reopen the same descriptor; 5000 again shows it was still readable.
		surface(view, true);
		assertEquals(5000, view.getDuration());

		view.setVideoPath(MOVIE);
		shadowOf(getMainLooper()).idle();
		assertEquals(10000, view.getDuration());
		// Switching to a path closes the descriptor the view was given.
		assertFalse(descriptor.getFileDescriptor().valid());
	}
}
