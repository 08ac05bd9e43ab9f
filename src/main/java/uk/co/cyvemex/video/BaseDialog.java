package uk.co.cyvemex.video;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;

/**
 * Fullscreen dialog with no title whose views subclasses add to one RelativeLayout. Back can't
 * close it, so a movie ends only through Video.
 */
public abstract class BaseDialog extends Dialog
{
	protected Context dialogContext;

	public BaseDialog(Context context)
	{
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialogContext = context;
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		RelativeLayout relativeLayout = new RelativeLayout(dialogContext);
		addLayoutViews(relativeLayout);
		setContentView(relativeLayout);
	}

	protected abstract void addLayoutViews(RelativeLayout relativeLayout);
}
