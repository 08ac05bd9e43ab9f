package uk.co.cyvemex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Base of every module. NativeActivity hands each module its lifecycle; a module overrides only
 * what it uses.
 */
public abstract class ActivityListener
{
    public void onCreate(Bundle savedInstanceState, Context context)
    {
    }

    public void onStart()
    {
    }

    public void onResume()
    {
    }

    public void onPause()
    {
    }

    public void onStop()
    {
    }

    public void onDestroy()
    {
    }

    public void onWindowFocusChanged(boolean hasFocus)
    {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }
}
