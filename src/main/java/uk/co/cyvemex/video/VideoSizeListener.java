/*
 * Keeps the VideoView's recorded video size in step with the player, reading it from the player
 * rather than the arguments. It fixes the surface to that size once both dimensions are non-zero.
 */
package uk.co.cyvemex.video;

import android.media.MediaPlayer;

final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener
{
	private VideoView videoView;
	
	VideoSizeListener(VideoView videoView)
	{
		this.videoView = videoView;
	}
	
	@Override
	public final void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height)
	{
		videoView.videoWidth = mediaPlayer.getVideoWidth();
		videoView.videoHeight = mediaPlayer.getVideoHeight();
		if (videoView.videoWidth != 0 && videoView.videoHeight != 0)
			videoView.getHolder().setFixedSize(videoView.videoWidth, videoView.videoHeight);
	}
}
