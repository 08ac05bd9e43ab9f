/*
 * Handles a player error by putting the VideoView into the -1 error state and hiding its
 * controller. It then passes the codes to the client's error listener.
 */
package uk.co.cyvemex.video;

import android.media.MediaPlayer;

final class ErrorListener implements MediaPlayer.OnErrorListener
{
	private VideoView videoView;
	
	ErrorListener(VideoView videoView)
	{
		this.videoView = videoView;
	}
	
	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra)
	{
		videoView.currentState = -1;
		videoView.targetState = -1;
		if (videoView.controller != null)
			videoView.controller.hide();
		if (videoView.errorListener != null)
			videoView.errorListener.onError(videoView.mediaPlayer, what, extra);
		// Returning true tells MediaPlayer the error was handled, so it does not also call the
		// completion listener.
		return true;
	}
}
