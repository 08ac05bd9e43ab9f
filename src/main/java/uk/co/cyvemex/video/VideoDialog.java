/*
 * Dialog that hosts a VideoView, its VideoController and an optional bottom message bar. The
 * constructor builds the view and the bar and registers the dialog as the view's prepared,
 * completion and skip listener. addLayoutViews places the views and wires a new controller, and
 * onCreate runs the subclass's startVideo. Completion and skip both detach the linked Video and
 * then dismiss, which stops the player and marks the dialog inactive.
 */
package uk.co.cyvemex.video;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class VideoDialog extends BaseDialog implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, SkipListener
{
	private String title;
	protected VideoView videoView;

	private TextView messageView;

	/**
	 * prepared becomes true once onPrepared has started playback, and active turns false in
	 * dismiss.
	 */
	private boolean prepared, showTitle, active = true;

	private CompletionCallback completionCallback;
	private SkipCallback skipCallback;
	private ErrorCallback errorCallback;
	private VideoController controller;

	public static void noOp()
	{}

	@Override
	public final void skip()
	{
		// The Video is reached through the skip callback. Without one, the Video keeps its dialog
		// reference and playing flag.
		if (skipCallback != null)
		{
			skipCallback.video.debugLog("MOVIE SKIPPED!");
			skipCallback.video.videoDialog = null;
			skipCallback.video.playing = false;
		}
		dismiss();
	}

	public final void setOnErrorListener(MediaPlayer.OnErrorListener errorListener)
	{
		videoView.setOnErrorListener(errorListener);
	}

	@Override
	public void onCompletion(MediaPlayer mediaplayer)
	{
		// As in skip, the Video is reached only through the completion callback.
		if (completionCallback != null)
		{
			completionCallback.video.debugLog("MOVIE COMPLETE!");
			completionCallback.video.videoDialog = null;
			completionCallback.video.playing = false;
		}
		dismiss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			startVideo();
		}
		catch (Exception e)
		{
			// An exception from startVideo goes to the error callback if one is set, otherwise
			// only to the log. The dialog stays open either way.
			if (errorCallback != null)
				errorCallback.onError(e);
			else
				e.printStackTrace();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mediaplayer)
	{
		// Playback starts on preparation whatever targetState holds. getPosition and
		// isVideoPlaying report nothing until prepared is set.
		videoView.start();
		prepared = true;
	}

	@Override
	protected final void addLayoutViews(RelativeLayout relativeLayout)
	{
		relativeLayout.addView(videoView);
		controller = new VideoController(dialogContext);
		videoView.setMediaController(controller);
		controller.setPlayer(videoView);

		// The bar is only added when showTitle was set before layout, yet setMessage and
		// clearMessage still update the view.
		if (showTitle)
		{
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			relativeLayout.addView(messageView, lp);
		}
	}

	public final void setMessage(String message)
	{
		// Only a changed message is applied. Applying it also gives the bar its translucent black
		// background, which clearMessage removes.
		if (!messageView.getText().equals(message))
		{
			messageView.setText(message);
			messageView.setBackgroundColor(0xaa000000);
			messageView.invalidate();
		}
	}

	public final void setCompletionCallback(CompletionCallback callback)
	{
		completionCallback = callback;
	}

	public final void setSkipCallback(SkipCallback callback)
	{
		skipCallback = callback;
	}

	public final void setErrorCallback(ErrorCallback callback)
	{
		errorCallback = callback;
	}

	public final void setShowTitle(boolean showTitle)
	{
		this.showTitle = showTitle;
	}

	public final String getTitle()
	{
		return title;
	}

	public final boolean isActive()
	{
		return active;
	}

	public final boolean isVideoPlaying()
	{
		// A positive position is also required, so a started video that has not yet advanced
		// counts as not playing.
		return prepared && videoView != null && videoView.isPlaying() && videoView.getCurrentPosition() > 0;
	}

	@Override
	public void dismiss()
	{
		if (videoView != null)
			videoView.stopPlayback();

		active = false;

		super.dismiss();
	}

	public final int getPosition()
	{
		// Returns 0 until the player has been prepared through this dialog.
		return videoView != null && prepared ? videoView.getCurrentPosition() : 0;
	}

	/**
	 * Subclasses set the video source here. It runs from onCreate, after the constructor has built
	 * the views.
	 */
	protected abstract void startVideo();

	public final void clearMessage()
	{
		messageView.setText("");
		messageView.setBackgroundColor(Color.TRANSPARENT);
		messageView.invalidate();
	}

	public final void pausePlayback()
	{
		// The controller is refreshed and shown so that the paused state is visible.
		videoView.pause();
		if (controller != null)
		{
			controller.updateControls();
			controller.show();
		}
	}

	public final boolean isControllerShowing()
	{
		return controller == null ? false : controller.isShowing();
	}

	public final void showController()
	{
		if (controller != null)
			controller.show();
	}

	public VideoDialog(Context context, String title)
	{
		super(context);

		this.title = title;

		VideoView videoView = new VideoView(dialogContext);
		videoView.setBackgroundColor(Color.TRANSPARENT);
		videoView.setKeepScreenOn(true);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		videoView.setLayoutParams(lp);
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnSkipListener(this);
		this.videoView = videoView;

		TextView messageView = new TextView(dialogContext);
		messageView.setGravity(Gravity.CENTER);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17F);
		messageView.setPadding(10, 0, 10, 0);
		this.messageView = messageView;
	}
}
