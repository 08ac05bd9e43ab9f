/*
 * Runnable that clears the message bar of the Video's current dialog, if there is one.
 */
package uk.co.cyvemex.video;

final class StopTask implements Runnable
{
	private Video video;

	StopTask(Video video)
	{
		this.video = video;
	}

	@Override
	public final void run()
	{
		if (video.videoDialog != null)
			video.videoDialog.clearMessage();
	}
}
