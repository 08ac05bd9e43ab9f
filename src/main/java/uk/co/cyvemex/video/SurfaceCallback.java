/*
 * Ties the VideoView's player to the life of its drawing surface. A new surface either reattaches
 * the player or opens the source. A size change can start playback that is still pending. Losing
 * the surface releases the player unless the view is in state 6.
 */
package uk.co.cyvemex.video;

import android.view.SurfaceHolder;

final class SurfaceCallback implements SurfaceHolder.Callback
{
	private VideoView videoView;
	
	SurfaceCallback(VideoView videoView)
	{
		this.videoView = videoView;
	}
	
	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		videoView.surfaceWidth = width;
		videoView.surfaceHeight = height;
		// This covers the case where onPrepared found that the surface did not yet match the video
		// size and so left targetState 3 unapplied.
		if (videoView.mediaPlayer != null && videoView.targetState == 3 && videoView.videoWidth == width && videoView.videoHeight == height)
		{
			if (videoView.seekPosition != 0)
				videoView.seekTo(videoView.seekPosition);
			videoView.start();
			if (videoView.controller != null)
			{
				if (videoView.controller.isShowing())
					videoView.controller.hide();
				videoView.controller.show();
			}
		}
	}
	
	@Override
	public final void surfaceCreated(SurfaceHolder holder)
	{
		videoView.surfaceHolder = holder;
		if (videoView.mediaPlayer != null && videoView.currentState == 6 && videoView.targetState == 7)
		{
			videoView.mediaPlayer.setDisplay(videoView.surfaceHolder);
			videoView.resume();
		}
		else
		{
			videoView.openVideo();
		}
	}
	
	@Override
	public final void surfaceDestroyed(SurfaceHolder surfaceholder)
	{
		videoView.surfaceHolder = null;
		if (videoView.controller != null)
			videoView.controller.hide();
		// releasePlayer also drops targetState to 0, so the openVideo call from the next
		// surfaceCreated prepares the source without starting it.
		if (videoView.currentState != 6)
			VideoView.releasePlayer(videoView);
	}
}
