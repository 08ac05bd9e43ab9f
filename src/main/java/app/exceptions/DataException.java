/*
 * Checked exception carrying an optional message and no other state.
 */
package app.exceptions;

public final class DataException extends Exception
{
    public DataException()
    {
    }

    public DataException(String s)
    {
        super(s);
    }
}
