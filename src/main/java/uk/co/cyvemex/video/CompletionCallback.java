package uk.co.cyvemex.video;

/**
 * Tells VideoDialog which Video to clear when the movie completes.
 */
public final class CompletionCallback
{
	final Video video;

	CompletionCallback(Video video)
	{
		this.video = video;
	}
}
