package app.prefs;

public final class ValidationException extends Exception
{

	public ValidationException()
	{
	}

	public ValidationException(String s)
	{
		super(s);
	}
}
