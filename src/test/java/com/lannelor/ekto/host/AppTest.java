package com.lannelor.ekto.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Base of the app's tests: the Robolectric host with the shadows for tab and group screens, the
 * API server from stubs/ started, a fresh app process, and the phone-state permission the user
 * grants on a device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { HostShadows.EmbeddableActivity.class, HostShadows.RealTabHost.class,
		HostShadows.RealTabSpec.class, HostShadows.RealTabActivity.class, HostShadows.RealActivityGroup.class,
		HostShadows.EmbeddingActivityManager.class })
public abstract class AppTest {
	@Before
	public void openHost() {
		Host.startServer();
		Host.freshProcess();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}
}
