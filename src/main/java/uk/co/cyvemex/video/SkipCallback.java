package uk.co.cyvemex.video;

/**
 * Tells VideoDialog which Video to clear when the movie is skipped.
 */
public final class SkipCallback
{
	final Video video;

	SkipCallback(Video video)
	{
		this.video = video;
	}
}
