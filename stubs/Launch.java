/*
 * Stand-in for the host: starts the app as Android would, from the package's launch intent, and
 * plays a movie as the engine would. Run with: mvn -q test -Dtest=Launch [-Dvideo=PATH -Dduration=MS]
 */
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import uk.co.cyvemex.device.Device;
import uk.co.cyvemex.video.Video;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Launch
{
    @Test
    public void launch() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent).create().start().resume();
        Activity activity = controller.get();
        System.out.println("Started " + activityClass.getName());
        for (Object module : (Iterable<?>) ReflectionHelpers.getField(activity, "listeners"))
            System.out.println("Module " + module.getClass().getName());

        Device device = Device.getInstance();
        System.out.println("Screen " + device.widthPixels() + "x" + device.heightPixels() + ", " + device.densityDpiName()
                + ", " + device.ppi() + " ppi, tablet " + device.isTablet());
        System.out.println("OS " + device.OSVersion() + ", model " + device.hardwareDevice() + ", language "
                + device.localeLanguage() + ", country " + device.localeVariant());

        String path = System.getProperty("video");
        if (path != null)
        {
            // The stand-in decoder is told the movie's length.
            int duration = Integer.parseInt(System.getProperty("duration", "1000"));
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(path), null), new ShadowMediaPlayer.MediaInfo(duration, 0));
            Video.getInstance().playVideo(path, device.widthPixels(), device.heightPixels(), 0);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) layout.getChildAt(0)).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : holder.getCallbacks())
                callback.surfaceCreated(holder);
            System.out.println("Playing " + path + " (" + duration + " ms)");
            while (Video.getInstance().isPlaying())
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            System.out.println("Movie ended; dialog showing " + dialog.isShowing());
        }

        controller.pause().stop().destroy();
        System.out.println("Paused, stopped and destroyed");
    }
}
