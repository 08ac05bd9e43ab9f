/*
 * Answers queries about the device: OS version and model, screen size and density, locale,
 * installed packages and the secure ID; it also opens links. Screen values come from display
 * metrics captured once in onCreate, and before that or after onDestroy each metric getter returns
 * 0 or DENSITY_UNKNOWN. Queries that use the context, such as deviceID, isInstalled and openURL,
 * need onCreate to have run. One shared instance is made on demand and discarded on destroy.
 */
package uk.co.cyvemex.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.util.Locale;

import uk.co.cyvemex.ActivityListener;

public class Device extends ActivityListener
{
    // Static
    private static Device instance = null;
    /**
     * Lazily creates the shared instance; onDestroy resets it.
     */
    public static Device getInstance()
    {
        if(Device.instance == null)
        {
            Device.instance = new Device();
        }

        return Device.instance;
    }

    // Private
    private Context context;
    /**
     * Snapshot of the default display taken in onCreate and not updated afterwards by this class.
     */
    private DisplayMetrics metrics;


    public Device()
    {

    }

    // Device
    public String OSVersion()
    {
        return Build.VERSION.RELEASE;
    }
    public float density()
    {
        return metrics == null ? 0F : metrics.density;
    }
    public int densityDpi()
    {
        return metrics == null ? 0 : metrics.densityDpi;
    }
    public String densityDpiName()
    {
        String str;
        if(metrics == null)
        {
            str = "DENSITY_UNKNOWN";
        }
        else
        {
            // Only exact matches name a bucket; for example, 420 dpi falls through to
            // DENSITY_UNKNOWN.
            switch (densityDpi())
            {
                case DisplayMetrics.DENSITY_LOW:
                    str = "DENSITY_LOW";
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    str = "DENSITY_MEDIUM";
                    break;
                case DisplayMetrics.DENSITY_TV:
                    str = "DENSITY_TV";
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    str = "DENSITY_HIGH";
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    str = "DENSITY_XHIGH";
                    break;
                case DisplayMetrics.DENSITY_400:
                    str = "DENSITY_400";
                    break;
                case DisplayMetrics.DENSITY_XXHIGH:
                    str = "DENSITY_XXHIGH";
                    break;
                case DisplayMetrics.DENSITY_XXXHIGH:
                    str = "DENSITY_XXXHIGH";
                    break;
                default:
                    str = "DENSITY_UNKNOWN";
                    break;
            }
        }

        return str;
    }
    public String deviceID()
    {
        // Reads the ANDROID_ID entry from secure settings through the context set in onCreate.
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return deviceId;
    }
    public String hardwareDevice()
    {
        return Build.MODEL;
    }
    public int heightPixels()
    {
        return metrics == null ? 0 : metrics.heightPixels;
    }
    public boolean isInstalled(String packageName)
    {
        PackageManager pm = this.context.getPackageManager();
        try {
            // Only the success of the lookup matters; a NameNotFoundException means the package is
            // absent.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        }
        catch(PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }
    public boolean isTablet()
    {
        boolean xlarge = false;
        try
        {
            // Only the XLARGE size class or above counts, so a LARGE layout reports false; the
            // metrics check makes this false before onCreate and after onDestroy.
            xlarge = metrics == null ? false : ((this.context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE);
        }
        catch(NullPointerException e)
        {

        }
        return xlarge;
    }
    public String localeLanguage()
    {
        return Locale.getDefault().getLanguage();
    }
    public String localeVariant()
    {
        // Returns the three-letter ISO country code of the default locale, such as GBR.
        return Locale.getDefault().getISO3Country();
    }
    public void openURL(String url)
    {
        Uri webpage = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        // Any failure to start a viewer, such as no app handling the URI, is ignored.
        try { this.context.startActivity(intent); } catch(Exception e) {}
    }
    public float ppi()
    {
        // View the pixels Per inch for the device

        if(metrics == null)
        {
            return 0F;
        }

        // Example: 1080x1920 gives a diagonal of about 2202.9 px. With xdpi = ydpi = 400,
        // diagonalInches is the 2.7 by 4.8 inch screen's diagonal, 5.507, so the result is 400. A
        // dpi value at 0 gives 0.
        float diagonalPixels = (float) Math.hypot(this.widthPixels(), this.heightPixels());
        float diagonalInches = (float) Math.hypot(this.widthPixels() / this.xdpi(), this.heightPixels() / this.ydpi());
        float pixelsPerInch = (diagonalInches != 0.0) ? (diagonalPixels / diagonalInches) : 0.0f;

        return pixelsPerInch;
    }
    public float scaledDensity()
    {
        return metrics == null ? 0F : metrics.scaledDensity;
    }
    public int widthPixels()
    {
        return metrics == null ? 0 : metrics.widthPixels;
    }
    public float xdpi()
    {
        return metrics == null ? 0F : metrics.xdpi;
    }
    public float ydpi()
    {
        return metrics == null ? 0F : metrics.ydpi;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Context context)
    {
        this.context = context;

        // The cast requires the context to be an Activity, which NativeActivity supplies by
        // passing itself.
        metrics = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    @Override
    public void onDestroy()
    {
        // Nulling the metrics returns the getters to their zero defaults; clearing the instance
        // makes the next getInstance build a new Device.
        metrics = null;
        this.context = null;
        Device.instance = null;
    }
}
