/*
 * A checked exception for tag reading that offers the four usual Exception constructors.
 */
package unnamed;

public class TagException extends Exception
{
	public TagException()
	{
	}

	public TagException(String message)
	{
		super(message);
	}

	public TagException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public TagException(Throwable cause)
	{
		super(cause);
	}
}
