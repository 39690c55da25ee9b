package com.selsavan.mssj2.ydjd;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hand-written id classes must name the resources that aapt gives those ids. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

	@Test
	public void handWrittenIdsResolveToTheirResources() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("garlaro.main.MainActivity", context.getString(string.g_class_name));
		assertEquals(0xffffffff, context.getResources().getColor(color.gc_white, null));
		assertEquals("app_name", context.getResources().getResourceEntryName(string.app_name));
		assertEquals("gc_black", context.getResources().getResourceEntryName(color.gc_black));
	}
}
