/*
 * Checks that getDeviceId yields 32 lowercase hex characters and that a second call returns the
 * same value, so the id is stored rather than made anew.
 */
package com.peldario.plugin.tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdUtilTest {
    @Test
    public void deviceIdIsSavedAndReadBack() {
        String id = DeviceIdUtil.getDeviceId(RuntimeEnvironment.getApplication());
        assertTrue(id, id.matches("[0-9a-f]{32}"));
        assertEquals(id, DeviceIdUtil.getDeviceId(RuntimeEnvironment.getApplication()));
    }
}
