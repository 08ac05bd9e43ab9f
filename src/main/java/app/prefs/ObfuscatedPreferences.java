package app.prefs;

import android.content.SharedPreferences;
import android.util.Log;

public final class ObfuscatedPreferences
{
	private final SharedPreferences preferences;
	private final ValueObfuscator obfuscator;
	private SharedPreferences.Editor editor;

	public ObfuscatedPreferences(SharedPreferences preferences, ValueObfuscator obfuscator)
	{
		this.preferences = preferences;
		this.obfuscator = obfuscator;
		editor = null;
	}

	public final void commit()
	{
		if (editor != null)
		{
			editor.commit();
			// The editor is dropped after writing so the next put opens a new one.
			editor = null;
		}
	}

	public final void put(String key, String value)
	{
		if (editor == null)
		{
			editor = preferences.edit();
		}

		final String valueToSave = obfuscator.obfuscate(value, key);
		editor.putString(key, valueToSave);
	}

	public final String get(String key, String defaultValue)
	{
		final String storedValue = preferences.getString(key, null);
		String ret = defaultValue;
		// A missing key, or a stored value that fails validation, yields defaultValue.
		if (storedValue != null)
		{
			try
			{
				ret = obfuscator.unobfuscate(storedValue, key);
			}
			catch (ValidationException e)
			{
				Log.w("PreferenceObfuscator", "Validation error while reading preference: " + key);
			}
		}
		return ret;
	}
}
