/*
 * Surface view that plays a single source through a MediaPlayer it creates and releases itself.
 * currentState and targetState hold -1 after an error, 0 when idle, 1 while preparing, 2 when
 * prepared, 3 when started, 4 when paused and 5 when completed. The listener classes and
 * SurfaceCallback update these states from player and surface events. A source set through
 * setVideoPath or setDataSource opens only once a surface exists. Until the player is ready,
 * start, pause and seekTo only record their request for the callbacks to apply later.
 */
package uk.co.cyvemex.video;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

public final class VideoView extends SurfaceView implements PlayerControl

{
	private Context context;
	private Uri uri;
	/**
	 * Byte range within fileDescriptor that openVideo hands to the player.
	 */
	private long fileOffset;
	private long fileLength;
	/**
	 * Cached duration in milliseconds. -1 means unknown, and it is reset on open and whenever the
	 * player is not in a playback state.
	 */
	private int duration;

	/**
	 * Video size from the player, 0 until known. onMeasure uses it to keep the aspect ratio.
	 */
	int videoWidth;
	int videoHeight;
	int surfaceWidth;
	int surfaceHeight;
	VideoController controller;
	MediaPlayer.OnCompletionListener completionListener;
	MediaPlayer.OnPreparedListener preparedListener;
	private SkipListener skipListener;
	MediaPlayer.OnErrorListener errorListener;
	private ParcelFileDescriptor fileDescriptor;

	String logTag = "VideoView";

	MediaPlayer mediaPlayer = null;
	/**
	 * A seek requested before the player was ready, applied on prepare or surface change. 0 means
	 * none is pending.
	 */
	int seekPosition;
	/**
	 * Non-null only while a surface exists. openVideo does nothing without it.
	 */
	SurfaceHolder surfaceHolder = null;

	private MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new VideoSizeListener(this);

	private MediaPlayer.OnPreparedListener preparedHandler = new PreparedListener(this);

	private MediaPlayer.OnCompletionListener completionHandler = new CompletionListener(this);

	private MediaPlayer.OnErrorListener errorHandler = new ErrorListener(this);

	private MediaPlayer.OnBufferingUpdateListener bufferingHandler = new BufferingListener(this);

	int currentState = 0;
	/**
	 * targetState holds what callers last asked for, so the prepare and surface callbacks can
	 * carry it out later.
	 */
	int targetState = 0;
	private SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);

	public VideoView(Context context)
	{
		super(context);

		videoWidth = 0;

		videoHeight = 0;

		getHolder().addCallback(surfaceCallback);
		// Older Android versions need push buffers for MediaPlayer to draw into the surface. Newer
		// versions ignore this setting.
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		setFocusable(true);
		setFocusableInTouchMode(true);
		// Focus matters because PreparedListener only applies size, seek and start while the view
		// is focused.
		requestFocus();
		currentState = 0;
		targetState = 0;

		this.context = context;
	}

	/**
	 * Frees any player and returns to state 0. With stateIdle false, targetState survives, so a
	 * start requested earlier still happens after reopening.
	 */
	private void resetPlayer(boolean stateIdle)
	{
		if (mediaPlayer != null)
		{
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			currentState = 0;
			if (stateIdle)
				targetState = 0;
		}
	}

	/**
	 * Opens the current data source on a new MediaPlayer once a surface is available.
	 */
	final void openVideo()
	{
		// Without a surface this returns at once. surfaceCreated calls it again when a surface
		// appears.
		if (surfaceHolder != null)
		{
			// Ask the music service to pause its playback
			Intent intent = new Intent("com.android.music.musicservicecommand");
			intent.putExtra("command", "pause");
			context.sendBroadcast(intent);
			resetPlayer(false);
			try
			{
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setOnPreparedListener(preparedHandler);
				mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
				duration = -1;
				mediaPlayer.setOnCompletionListener(completionHandler);
				mediaPlayer.setOnErrorListener(errorHandler);
				mediaPlayer.setOnBufferingUpdateListener(bufferingHandler);
				if (uri != null)
				{
					// Before Ice Cream Sandwich a URI source is reported through the error handler as
					// an open failure.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
						mediaPlayer.setDataSource(context, uri, null);
					else
						throw new IOException();
				}
				if (fileDescriptor != null)
				{
					// Only the range from fileOffset for fileLength bytes is played. The descriptor
					// stays open for a new surface to reopen it, until it is replaced or playback
					// stops.
					mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileOffset, fileLength);
				}
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// prepareAsync returns immediately, and PreparedListener later sets state 2.
				mediaPlayer.prepareAsync();
				mediaPlayer.setDisplay(surfaceHolder);
				mediaPlayer.setScreenOnWhilePlaying(true);
				currentState = 1;
				// The controller is attached in state 1, so it starts disabled until
				// PreparedListener enables it.
				attachController();
			}
			catch (IOException ioexception)
			{
				// Every failure ends in the error state and is reported as MEDIA_ERROR_UNKNOWN, possibly
				// with a partly set-up player.
				Log.w(logTag, "Unable to open content", ioexception);
				currentState = -1;
				targetState = -1;
				errorHandler.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
			catch (IllegalArgumentException illegalargumentexception)
			{
				Log.w(logTag, "Unable to open content: " + uri, illegalargumentexception);
				currentState = -1;
				targetState = -1;
				errorHandler.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
			catch (Exception exception)
			{
				Log.w(logTag, "Unable to open content: " + uri, exception);
				currentState = -1;
				targetState = -1;
				errorHandler.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
		}
	}

	/**
	 * Needs both a player and a controller, so both setMediaController and openVideo attempt it.
	 */
	private void attachController()
	{
		if (mediaPlayer != null && controller != null)
		{
			controller.setPlayer(this);
			if (getParent() instanceof ViewGroup) {
				ViewGroup parent = (ViewGroup) getParent();
				controller.setAnchorView(parent);
			}
			controller.setEnabled(isInPlaybackState());
		}
	}

	private void toggleController()
	{
		if (controller.isShowing())
			controller.hide();
		else
			controller.show();
	}

	/**
	 * States -1, 0 and 1 rule out player calls. Prepared, started, paused and completed allow
	 * them.
	 */
	private boolean isInPlaybackState()
	{
		return mediaPlayer != null && currentState != -1 && currentState != 0 && currentState != 1;
	}

	private void closeFileDescriptor()
	{
		if (fileDescriptor != null)
		{
			try
			{
				fileDescriptor.close();
			}
			catch (IOException ioexception)
			{
			}
			fileDescriptor = null;
		}
	}

	static void releasePlayer(VideoView videoview)
	{
		videoview.resetPlayer(true);
	}

	@Override
	public final void start()
	{
		// When the player is not ready, only targetState changes. For example, start() in state 1
		// sets targetState 3, and onPrepared later calls start again in state 2.
		if (isInPlaybackState())
		{
			mediaPlayer.start();
			currentState = 3;
		}
		targetState = 3;
	}

	@Override
	public final void seekTo(int position)
	{
		// For example, seekTo(5000) in state 1 stores 5000. onPrepared passes it back here in
		// state 2, which seeks and clears it to 0.
		if (isInPlaybackState())
		{
			mediaPlayer.seekTo(position);
			seekPosition = 0;
		}
		else
		{
			seekPosition = position;
		}
	}

	public final void setOnCompletionListener(MediaPlayer.OnCompletionListener completionListener)
	{
		this.completionListener = completionListener;
	}

	public final void setOnErrorListener(MediaPlayer.OnErrorListener errorListener)
	{
		this.errorListener = errorListener;
	}

	public final void setOnPreparedListener(MediaPlayer.OnPreparedListener preparedListener)
	{
		this.preparedListener = preparedListener;
	}

	public final void setDataSource(ParcelFileDescriptor fileDescriptor, long offset, long length)
	{
		// The previous descriptor is closed first. The new one is later closed by this view, on
		// replacement or in stopPlayback.
		closeFileDescriptor();
		this.fileDescriptor = fileDescriptor;
		fileOffset = offset;
		fileLength = length;
		// Clearing uri leaves the descriptor as the only source openVideo uses.
		uri = null;
		seekPosition = 0;
		openVideo();
		requestLayout();
		invalidate();
	}

	public final void setVideoPath(String path)
	{
		// Closing the descriptor makes uri the only source openVideo uses.
		closeFileDescriptor();
		uri = Uri.parse(path);
		seekPosition = 0;
		openVideo();
		requestLayout();
		invalidate();
	}

	public final void setMediaController(VideoController controller)
	{
		if (this.controller != null)
			this.controller.hide();
		this.controller = controller;
		attachController();
	}

	public final void setOnSkipListener(SkipListener skipListener)
	{
		this.skipListener = skipListener;
	}

	@Override
	public final void pause()
	{
		// A prepared but unstarted player only gets targetState 4.
		if (isInPlaybackState() && mediaPlayer.isPlaying())
		{
			mediaPlayer.pause();
			currentState = 4;
		}
		targetState = 4;
	}

	@Override
	public final int getDuration()
	{
		if (isInPlaybackState())
		{
			// The duration is fetched once and cached. A value of 0 or less is fetched again next
			// time.
			if (duration <= 0)
				duration = mediaPlayer.getDuration();
			return duration;
		}
		else
		{
			duration = -1;
			return duration;
		}
	}

	@Override
	public final int getCurrentPosition()
	{
		// Reads 0 when not ready and swallows the IllegalStateException the player can throw.
		int position = 0;
		try
		{
			if (isInPlaybackState())
				position = mediaPlayer.getCurrentPosition();
		}
		catch (IllegalStateException ise)
		{
		}
		return position;
	}

	@Override
	public final boolean isPlaying()
	{
		boolean playing;
		try
		{
			playing = isInPlaybackState() && mediaPlayer.isPlaying();
		}
		catch (IllegalStateException ise)
		{
			playing = false;
		}
		return playing;
	}

	@Override
	public final void requestSkip()
	{
		if (skipListener != null)
		{
			skipListener.skip();
		}
	}

	public final void stopPlayback()
	{
		// Unlike resetPlayer, this stops the player before releasing it, always clears
		// targetState, and closes the descriptor.
		if (mediaPlayer != null)
		{
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			currentState = 0;
			targetState = 0;
		}
		closeFileDescriptor();
	}

	public final void resume()
	{
		// Without a surface in state 6, the request becomes targetState 7, which surfaceCreated
		// checks before reattaching the display. A player already present in state 6 is only
		// logged, and any other case reopens the source.
		if (surfaceHolder == null && currentState == 6)
			targetState = 7;
		else
		if (mediaPlayer != null && currentState == 6)
			Log.w(logTag, "Unable to resume video");
		else
			openVideo();
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back, volume, menu and call keys always go straight to the default handling.
		boolean keyCodeSupported = keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_MENU && keyCode != KeyEvent.KEYCODE_CALL && keyCode != KeyEvent.KEYCODE_ENDCALL;
		// Headset hook and play/pause toggle playback and consume the key. Stop pauses a playing
		// video. Other keys toggle the controller, and all of these except the toggling keys still
		// fall through to the default handler.
		if (isInPlaybackState() && keyCodeSupported && controller != null)
			if (keyCode != KeyEvent.KEYCODE_HEADSETHOOK && keyCode != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
			{
				if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP && mediaPlayer.isPlaying())
				{
					pause();
					controller.show();
				}
				else
				{
					toggleController();
				}
			}
			else
			if (mediaPlayer.isPlaying())
			{
				pause();
				controller.show();
				return true;
			}
			else
			{
				start();
				controller.hide();
				return true;
			}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// getDefaultSize takes the video size for unspecified specs and the offered size
		// otherwise, then one axis shrinks to the video's ratio. For example, a 640x360 video in a
		// 1000x1000 box gives 640*1000 > 360*1000, so height becomes 360*1000/640 = 562.
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);
		if (videoWidth > 0 && videoHeight > 0)
		{
			if (videoWidth * height > videoHeight * width)
				height = (videoHeight * width) / videoWidth;
			else
			if (videoWidth * height < videoHeight * width)
				width = (videoWidth * height) / videoHeight;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent ev)
	{
		// Touch and trackball events toggle the controller in playback states but return false, so
		// they are not consumed.
		if (isInPlaybackState() && controller != null)
			toggleController();
		return false;
	}

	@Override
	public final boolean onTrackballEvent(MotionEvent ev)
	{
		if (isInPlaybackState() && controller != null)
			toggleController();
		return false;
	}
}
