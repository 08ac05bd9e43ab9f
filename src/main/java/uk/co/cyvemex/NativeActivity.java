/*
 * Extends the platform native activity so that a fixed list of optional Java modules can load
 * their native libraries and receive lifecycle events alongside the native code. Each module is
 * found by class name through reflection, and a module whose class or expected static method is
 * absent is skipped without error. The module list is walked once at class load to load libraries,
 * and again in onCreate to collect listeners, which the later callbacks notify in list order.
 */
package uk.co.cyvemex;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class NativeActivity extends android.app.NativeActivity
{
    /**
     * Set in onCreate; the other callbacks iterate it, so they rely on onCreate having run first.
     */
    private ArrayList<ActivityListener> listeners;

    /**
     * The listed order decides both the library load order and the order in which listeners are
     * called.
     */
    private static String[] moduleClasses =
    {
        "uk.co.cyvemex.audio.Audio",
        "uk.co.cyvemex.feedback.Feedback",
        "uk.co.cyvemex.device.Device",
        "uk.co.cyvemex.display.Display",
        "uk.co.cyvemex.storageManager.StorageManager",
        "uk.co.cyvemex.video.Video",
        "uk.co.cyvemex.packageInfo.PackageInfo",
        "uk.co.cyvemex.googleAnalytics.GoogleAnalyticsClient",
        "uk.co.cyvemex.googlePlay.playServices.PlayServices",
        "uk.co.cyvemex.amazonGameCircle.AmazonGameCircle",
    };

    public NativeActivity()
    {
        super();
    }

    // Load the .so
    static
    {
        // Each module's static loadLibrary runs before the main library below, so its native code
        // is loaded first; reflective failures are swallowed, which leaves that module out.
        for (String moduleClass : moduleClasses)
        {
            try
            {
                Class<?> cls = Class.forName(moduleClass);
                Method m = cls.getDeclaredMethod("loadLibrary");
                m.invoke(null);
            }
            catch(ClassNotFoundException e)
            {
            }
            catch(NoSuchMethodException e)
            {
            }
            catch(IllegalAccessException e)
            {
            }
            catch(InvocationTargetException e)
            {
            }

        }
        System.loadLibrary("vt7-android");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        for (ActivityListener listener : listeners)
        {
            if (listener != null)
            {
                listener.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Listeners get onCreate before super.onCreate, so modules are set up before the native
        // side starts; each one receives this activity as its context.
        listeners = new ArrayList<>();
        for (String moduleClass : moduleClasses) {
            try {
                Class<?> cls = Class.forName(moduleClass);
                Method m = cls.getDeclaredMethod("getInstance");
                ActivityListener l = (ActivityListener) m.invoke(null);
                listeners.add(l);
                l.onCreate(savedInstanceState, this);
            } catch (ClassNotFoundException e) {
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }

        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onDestroy()
    {
        for (ActivityListener l : listeners) {
            if (l != null) {
                l.onDestroy();
            }
        }
        // Cleared so that a later onCreate builds the list anew; the Audio and Device modules also
        // drop their singletons in onDestroy.
        listeners.clear();
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        // Start, resume and focus events reach the platform first and then the modules; stop and
        // destroy go to the modules first and then the platform.
        super.onPause();
        for (ActivityListener l : listeners) {
            if (l != null) {
                l.onPause();
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        for (ActivityListener l : listeners) {
            if (l != null) {
                l.onResume();
            }
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        for (ActivityListener l : listeners) {
            if (l != null) {
                l.onStart();
            }
        }
    }

    @Override
    public void onStop()
    {
        for (ActivityListener l : listeners) {
            if (l != null) {
                l.onStop();
            }
        }
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        for (ActivityListener l : listeners) {
            if (l != null) {
                l.onWindowFocusChanged(hasFocus);
            }
        }

    }
}
