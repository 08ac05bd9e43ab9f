/*
 * Handles the end of playback for a VideoView. It sets both current and target state to 5 and
 * hides the controller. It then forwards the event, with the view's own player, to the client's
 * completion listener.
 */
package uk.co.cyvemex.video;

import android.media.MediaPlayer;

final class CompletionListener implements MediaPlayer.OnCompletionListener
{
	private VideoView videoView;
	
	CompletionListener(VideoView videoView)
	{
		this.videoView = videoView;
	}
	
	@Override
	public final void onCompletion(MediaPlayer mediaplayer)
	{
		videoView.currentState = 5;
		videoView.targetState = 5;
		if (videoView.controller != null)
			videoView.controller.hide();
		if (videoView.completionListener != null)
			videoView.completionListener.onCompletion(videoView.mediaPlayer);
	}
}
