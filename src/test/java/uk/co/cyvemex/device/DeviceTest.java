/*
 * Checks Device's readings on Robolectric screens set by qualifiers, its package lookup and its
 * URL opening. After onDestroy the readings fall back to 0, DENSITY_UNKNOWN and no tablet. A 420
 * dpi large screen shows that only named densities get a name and that large alone is not a
 * tablet.
 */
package uk.co.cyvemex.device;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.annotation.Config;

import uk.co.cyvemex.Launched;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeviceTest extends Launched
{
    @Test
    @Config(qualifiers = "w432dp-h768dp-xlarge-port-400dpi")
    public void readingsDescribeTheScreenAndSystem()
    {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        Device device = Device.getInstance();
        // w432dp at density 2.5 gives 432 × 2.5 = 1080 px, and h768dp gives 768 × 2.5 = 1920.
        assertEquals(1080, device.widthPixels());
        assertEquals(1920, device.heightPixels());
        assertEquals(2.5F, device.density(), 0.001F);
        assertEquals(400, device.densityDpi());
        assertEquals("DENSITY_400", device.densityDpiName());
        assertEquals(2.5F, device.scaledDensity(), 0.001F);
        assertEquals(400F, device.xdpi(), 0.001F);
        assertEquals(400F, device.ydpi(), 0.001F);
        // Both dpi values are 400, and the expected ppi is 400 within 0.1.
        assertEquals(400F, device.ppi(), 0.1F);
        // Follows the xlarge qualifier; the large screen in the next test gives false.
        assertTrue(device.isTablet());
        assertEquals(Build.VERSION.RELEASE, device.OSVersion());
        assertEquals(Build.MODEL, device.hardwareDevice());
        assertEquals("a1b2c3", device.deviceID());
        assertEquals("en", device.localeLanguage());
        // Under Robolectric's default en-US locale the test expects the three-letter country code.
        assertEquals("USA", device.localeVariant());

        // Without metrics, after onDestroy
        controller.pause().stop().destroy();
        assertEquals(0, device.widthPixels());
        assertEquals(0F, device.ppi(), 0F);
        assertEquals("DENSITY_UNKNOWN", device.densityDpiName());
        assertFalse(device.isTablet());
    }

    @Test
    @Config(qualifiers = "large-420dpi")
    public void densityBetweenNamedOnesIsUnknownAndLargeIsNoTablet()
    {
        assertEquals("DENSITY_UNKNOWN", Device.getInstance().densityDpiName());
        assertFalse(Device.getInstance().isTablet());
    }

    @Test
    public void isInstalledFindsInstalledPackagesOnly()
    {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.other";
        // Registers a package with the shadow package manager so that isInstalled has one to find.
        shadowOf(activity.getPackageManager()).installPackage(info);
        assertTrue(Device.getInstance().isInstalled("com.example.other"));
        assertFalse(Device.getInstance().isInstalled("com.example.missing"));
    }

    @Test
    public void openURLViewsTheURLAndFailsSilently()
    {
        Device.getInstance().openURL("https://example.com/page");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/page"), intent.getData());

        // Nothing handles it now: no exception and no activity.
        shadowOf(activity.getApplication()).checkActivities(true);
        Device.getInstance().openURL("nothing:here");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
