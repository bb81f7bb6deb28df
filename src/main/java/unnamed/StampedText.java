/*
 * Pairs a text string with a timestamp; clear sets the text to null.
 */
package unnamed;

public class StampedText
{
	public String text = "";
	public long timestamp = 0L;

    public void clear()
	{
		text = null;
		timestamp = 0L;
	}
}
