/*
 * Runnable that pauses playback in the given Video's current dialog.
 */
package uk.co.cyvemex.video;

final class ResumeTask implements Runnable
{
	private Video video;

	ResumeTask(Video video)
	{
		this.video = video;
	}

	@Override
	public final void run()
	{
		video.videoDialog.pausePlayback();
	}
}
