/*
 * Runs when the VideoView's player finishes asynchronous preparation. It always sets state 2. Only
 * while the view has focus does it notify the client, enable the controller, record the video
 * size, apply any seek stored in seekPosition, and start playback if start was already requested.
 */
package uk.co.cyvemex.video;

import android.media.MediaPlayer;

final class PreparedListener implements MediaPlayer.OnPreparedListener
{
	private VideoView videoView;

	PreparedListener(VideoView videoView)
	{
		this.videoView = videoView;
	}

	@Override
	public final void onPrepared(MediaPlayer mediaPlayer)
	{
		videoView.currentState = 2;
		if (videoView.isFocused())
		{
			if (videoView.preparedListener != null)
				videoView.preparedListener.onPrepared(videoView.mediaPlayer);
			if (videoView.controller != null)
				videoView.controller.setEnabled(true);
			videoView.videoWidth = mediaPlayer.getVideoWidth();
			videoView.videoHeight = mediaPlayer.getVideoHeight();
			int position = videoView.seekPosition;
			if (position != 0)
				videoView.seekTo(position);
			// A zero dimension means the video size is unknown, so a requested start happens at
			// once instead of waiting for the surface to match.
			if (videoView.videoWidth != 0 && videoView.videoHeight != 0)
			{
				videoView.getHolder().setFixedSize(videoView.videoWidth, videoView.videoHeight);
				// Playback waits until the surface has the video's exact size. If the sizes
				// differ, SurfaceCallback.surfaceChanged starts it once they match.
				if (videoView.surfaceWidth == videoView.videoWidth && videoView.surfaceHeight == videoView.videoHeight)
				{
					if (videoView.targetState == 3)
					{
						videoView.start();
						if (videoView.controller != null)
							videoView.controller.show();
					}
					else if (!videoView.isPlaying() && (position != 0 || videoView.getCurrentPosition() > 0) && videoView.controller != null)
						videoView.controller.show(0);
				}
			}
			else
			if (videoView.targetState == 3)
				videoView.start();
		}
	}
}
