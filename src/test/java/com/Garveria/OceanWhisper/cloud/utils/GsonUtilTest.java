/*
 * Checks that GsonUtil.getUnitType gives null for a device key under MyNewDeviceEntity that was
 * never saved.
 */
package com.Garveria.OceanWhisper.cloud.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class GsonUtilTest {

    @Test
    public void unitTypeOfAKeyNeverSavedIsNull() {
        assertNull(GsonUtil.getInstance().getUnitType("MyNewDeviceEntity", "did_a1_reef_tank"));
    }
}
