package com.jalmelio.orex.gold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoldPrefsTest {
    @Test
    public void userFlagDefaultsOnAndIsWritten() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(GoldPrefs.readUesFlag(context));
        assertFalse(GoldPrefs.readExposureFlag(context));
        // the app start gave the SDK its charging placement
        assertEquals(com.nb.finger.magic.MagicApplication.CHARGING_PLACEMENT_ID, GoldPrefs.readSpiValue(context));
        GoldPrefs.writeUesFlag(context, false);
        assertFalse(GoldPrefs.readUesFlag(context));
    }
}
