package com.galdenor.client;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class HardwareMappingTest {

	/** Every int field of every slot gets its own value, so a field read back in another place shows. */
	@Test
	public void savesAllSlotsAndLoadsThemBack() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		HardwareMapping.Init();
		for (int slot = 0; slot < HardwareMapping.NBR_SLOT; slot++) {
			HardwareMapping.MappingKeys keys = HardwareMapping.g_mappingsKeySlot[slot];
			keys.name = "Pad " + slot;
			int n = 0;
			for (Field f : intFields())
				f.setInt(keys, slot * 1000 + n++);
		}
		HardwareMapping.Save(context);
		assertEquals(4292, new File(context.getExternalFilesDir(null), "hm.galdenor").length());

		HardwareMapping.Init();
		assertEquals("Slot #1", HardwareMapping.g_mappingsKeySlot[0].name);
		HardwareMapping.Load(context);
		for (int slot = 0; slot < HardwareMapping.NBR_SLOT; slot++) {
			HardwareMapping.MappingKeys keys = HardwareMapping.g_mappingsKeySlot[slot];
			assertEquals("Pad " + slot, keys.name);
			int n = 0;
			for (Field f : intFields())
				assertEquals(f.getName(), slot * 1000 + n++, f.getInt(keys));
		}
	}

	private static java.util.List<Field> intFields() {
		java.util.List<Field> fields = new java.util.ArrayList<>();
		for (Field f : HardwareMapping.MappingKeys.class.getDeclaredFields())
			if (f.getType() == int.class)
				fields.add(f);
		return fields;
	}
}
