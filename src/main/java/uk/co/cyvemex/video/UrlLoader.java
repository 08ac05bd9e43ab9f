/*
 * Runnable that shows the given message in the Video's current dialog, if there is one.
 */
package uk.co.cyvemex.video;

final class UrlLoader implements Runnable
{
	private String message;
	private Video video;
	
	UrlLoader(Video video, String message)
	{
		this.video = video;
		this.message = message;
	}
	
	@Override
	public final void run()
	{
		if (video.videoDialog != null)
			video.videoDialog.setMessage(message);
	}
}
