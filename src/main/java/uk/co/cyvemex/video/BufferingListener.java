/*
 * Receives buffering progress from a VideoView's MediaPlayer and does nothing with the reported
 * percentage.
 */
package uk.co.cyvemex.video;

import android.media.MediaPlayer;

final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener
{
	private VideoView videoView;
	
	BufferingListener(VideoView videoView)
	{
		this.videoView = videoView;
	}
	
	@Override
	public final void onBufferingUpdate(MediaPlayer mediaplayer, int percent)
	{
		// The percentage is not used.
	}
}
