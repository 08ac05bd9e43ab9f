package app.prefs;

/**
 * Supplied by the caller of ObfuscatedPreferences. The key of each value is passed along with it.
 */
public interface ValueObfuscator
{
	public abstract String obfuscate(String value, String key);

	public abstract String unobfuscate(String value, String key) throws ValidationException;
}
