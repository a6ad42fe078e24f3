package com.lannelor.ekto;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	@Test
	public void appNameComesFromTheAaptTable() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("学艺", context.getString(R.string.app_name));
	}
}
