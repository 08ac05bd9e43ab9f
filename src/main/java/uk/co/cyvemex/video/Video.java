/*
 * Holds the movie state that ErrorCallback and the dialogs share. videoDialog is the dialog on
 * screen, playing stays true until a callback clears it, even while no dialog is shown, and
 * resumePosition is where onPause stopped. playVideo and the message calls run on the activity's
 * UI thread, so onCreate must have stored the context first. onPause saves the position and drops
 * the dialog; onResume reruns the stored VideoStarter and then a ResumeTask.
 */
package uk.co.cyvemex.video;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import uk.co.cyvemex.ActivityListener;

/**
 * Singleton the engine drives. Its public calls run their work on the UI thread; onDestroy clears
 * the instance.
 */
public class Video extends ActivityListener
{
	// Static
	private static Video instance = null;
	public static Video getInstance()
	{
		if (Video.instance == null)
		{
			Video.instance = new Video();
		}

		return Video.instance;
	}

	Context context;
	VideoDialog videoDialog;
	boolean playing;
	private int resumePosition;
	private VideoStarter videoStarter;

	public Video()
	{

	}

	final void debugLog(String message)
	{
		Log.d("Video", message);
	}

	final int resumePosition()
	{
		return resumePosition;
	}

	/**
	 * Each dialog gets fresh callbacks bound to this Video, and one ErrorCallback serves both the
	 * thrown-exception path and the player's OnErrorListener.
	 */
	final void showVideoView(VideoDialog dialog)
	{
		ErrorCallback error = new ErrorCallback(this);
		dialog.setCompletionCallback(new CompletionCallback(this));
		dialog.setSkipCallback(new SkipCallback(this));
		dialog.setErrorCallback(error);
		dialog.setOnErrorListener(error);
		dialog.show();
	}

	public void playVideo(String url, int width, int height, int startOffset)
	{
		playing = true;
		// A new movie starts from its own offset, not from a position saved for an earlier one.
		resumePosition = 0;
		videoStarter = new VideoStarter(this, url, width, height, startOffset);
		((Activity) context).runOnUiThread(videoStarter);
	}

	public boolean isPlaying()
	{
		return playing;
	}

	public void setMessage(String message)
	{
		((Activity) context).runOnUiThread(new UrlLoader(this, message));
	}

	public void clearMessage()
	{
		((Activity) context).runOnUiThread(new StopTask(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState, Context context)
	{
		this.context = context;
	}

	@Override
	public void onDestroy()
	{
		Video.instance = null;
	}

	@Override
	public void onPause()
	{
		// The movie still counts as playing; onResume shows it again from here.
		if (videoDialog != null)
		{
			resumePosition = videoDialog.getPosition();
			videoDialog.dismiss();
			videoDialog = null;
		}
	}

	@Override
	public void onResume()
	{
		if (playing && videoDialog == null)
		{
			videoStarter.run();
			new ResumeTask(this).run();
		}
	}
}
