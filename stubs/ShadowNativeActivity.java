/*
 * Stand-in for the native engine. android.app.NativeActivity.onCreate loads libvt7-android and
 * hands it the window; the engine is not here, so under Robolectric its onCreate and onDestroy
 * run as Activity's own and the activity runs as a plain Activity.
 */
import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

@Implements(android.app.NativeActivity.class)
public class ShadowNativeActivity extends ShadowActivity
{
    @RealObject
    private Activity activity;

    @Implementation
    protected void onCreate(Bundle savedInstanceState)
    {
        reflector(ActivityReflector.class, activity).onCreate(savedInstanceState);
    }

    @Implementation
    protected void onDestroy()
    {
        reflector(ActivityReflector.class, activity).onDestroy();
    }

    @ForType(Activity.class)
    interface ActivityReflector
    {
        @Direct
        void onCreate(Bundle savedInstanceState);

        @Direct
        void onDestroy();
    }
}
