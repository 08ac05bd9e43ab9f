/*
 * Runnable that creates a MovieDialog from the URL, size and start offset plus the Video's resume
 * position. It stores the dialog as the Video's videoDialog and shows it.
 */
package uk.co.cyvemex.video;

final class VideoStarter implements Runnable
{
	private String url;
	private Video video;
	private int startOffset;
	private int width, height;

	VideoStarter(Video video, String url, int width, int height, int startOffset)
	{
		this.video = video;
		this.url = url;
		this.width = width;
		this.height = height;
		this.startOffset = startOffset;
	}

	@Override
	public final void run()
	{
		video.videoDialog = new MovieDialog(video.context, url, width, height, startOffset, video.resumePosition());
		video.showVideoView(video.videoDialog);
	}
}
