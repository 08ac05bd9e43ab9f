package uk.co.cyvemex.video;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * Ends the movie as completion does, for a startVideo that throws and for the player's errors.
 */
public final class ErrorCallback implements MediaPlayer.OnErrorListener
{
	private Video video;

	ErrorCallback(Video video)
	{
		this.video = video;
	}

	final void onError(Exception e)
	{
		video.debugLog("MOVIE FAILED! " + e);
		end();
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra)
	{
		video.debugLog("MOVIE FAILED! " + what + "," + extra);
		end();
		return true;
	}

	private void end()
	{
		final VideoDialog dialog = video.videoDialog;
		video.videoDialog = null;
		video.playing = false;
		// Posted, since startVideo fails inside show(), where dismiss does nothing yet.
		if (dialog != null)
			new Handler(Looper.getMainLooper()).post(dialog::dismiss);
	}
}
