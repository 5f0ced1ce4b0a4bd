package com.lanrivel.watchbar.tv;

import android.Manifest;
import android.app.Activity;

import com.lanrivel.watchbar.tv.storage.MyStorage;
import com.lanrivel.watchbar.tv.ui.activity.MainActivity;
import com.lanrivel.watchbar.tv.ui.activity.SplashActivity;
import com.lanrivel.watchbar.tv.ui.activity.TestPlayerGuideActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest {

    @Before
    public void setUp() {
        TestSupport.server();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void splashLoadsColumnsWithSearchFirstThenOpensTheFirstRunGuide() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.waitUntil("splash to go on", () -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals("搜索", MyStorage.sorts.get(0).getName());
        assertEquals("推荐", MyStorage.sorts.get(1).getName());
        Activity guide = TestSupport.follow(splash);
        assertTrue(guide instanceof TestPlayerGuideActivity);
        assertTrue(splash.isFinishing());
    }
}
