package uk.co.cyvemex.video;

final class UrlLoader implements Runnable
{
	private String url;
	private Video video;
	
	UrlLoader(Video video, String url)
	{
		this.video = video;
		this.url = url;
	}
	
	@Override
	public final void run()
	{
		// The dialog may already be cleared; the message is then dropped.
		if (video.videoDialog != null)
			video.videoDialog.setMessage(url);
	}
}
