package uk.co.cyvemex.video;

import android.content.Context;

/**
 * Plays url in a width x height window with a caption, from resumePosition when it isn't 0, else
 * from startOffset (ms).
 */
public final class MovieDialog extends VideoDialog
{
	private int startOffset;
	private int resumePosition;

	public MovieDialog(Context context, String url, int width, int height, int startOffset, int resumePosition)
	{
		super(context, url);
		this.startOffset = startOffset;
		this.resumePosition = resumePosition;
		setShowTitle(true);
		getWindow().setLayout(width, height);
	}

	@Override
	protected final void startVideo()
	{
		videoView.setVideoPath(getTitle());
		// Kept by VideoView until the player is prepared.
		videoView.seekTo(resumePosition != 0 ? resumePosition : startOffset);
	}
}
