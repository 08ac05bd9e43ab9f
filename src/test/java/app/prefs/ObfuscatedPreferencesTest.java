package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ObfuscatedPreferencesTest
{
	private SharedPreferences stored;
	private ObfuscatedPreferences preferences;

	@Before
	public void open()
	{
		stored = RuntimeEnvironment.getApplication().getSharedPreferences("obfuscated", Context.MODE_PRIVATE);
		// The caller's obfuscator: tags each value with its key, and refuses a value without it.
		preferences = new ObfuscatedPreferences(stored, new ValueObfuscator()
		{
			public String obfuscate(String value, String key)
			{
				return key + ":" + value;
			}

			public String unobfuscate(String value, String key) throws ValidationException
			{
				if (!value.startsWith(key + ":"))
					throw new ValidationException(key);
				// Drops the key and the colon: for key level, level:7 gives 7.
				return value.substring(key.length() + 1);
			}
		});
	}

	@Test
	public void putsAreStagedUntilOneCommit()
	{
		preferences.put("level", "7");
		preferences.put("name", "Ann");
		// Before commit the raw store has no level entry.
		assertFalse(stored.contains("level"));

		preferences.commit();
		assertEquals("level:7", stored.getString("level", null));
		assertEquals("7", preferences.get("level", "0"));
		assertEquals("Ann", preferences.get("name", ""));
	}

	@Test
	public void defaultForMissingOrInvalidValues()
	{
		stored.edit().putString("level", "7").commit();
		assertEquals("0", preferences.get("level", "0"));
		assertEquals("none", preferences.get("missing", "none"));
	}
}
