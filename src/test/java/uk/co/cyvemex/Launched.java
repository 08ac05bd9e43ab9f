package uk.co.cyvemex;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts NativeActivity as Android does before each test and ends it after, so the modules'
 * singletons are new for the next test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Launched
{
    protected ActivityController<NativeActivity> controller;
    protected NativeActivity activity;

    @Before
    public void launch()
    {
        controller = Robolectric.buildActivity(NativeActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void close()
    {
        controller.close();
    }
}
