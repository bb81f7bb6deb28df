/*
 * Holds arrays of TextLayout2 and PathState objects, and each element is created with this table
 * as its argument.
 */
package unnamed;

public class SpriteTable
{
	public TextLayout2[] sprites = null;
	public PathState[] tiles = null;
	public int spriteCount = 11;
	public int tileCount = 0;

	public void reset()
	{
		// The arrays are rebuilt at their current counts and then each element is reset. With
		// tileCount 0, tiles is an empty array.
		sprites = new TextLayout2[spriteCount];
		tiles = new PathState[tileCount];
		for (int i = spriteCount - 1; i >= 0; i--)
			sprites[i] = new TextLayout2(this);
		for (int i = tileCount - 1; i >= 0; i--)
			tiles[i] = new PathState(this);
		if (sprites != null)
			for (int i = 0; i < spriteCount; i++)
				sprites[i].reset();
		if (tiles != null)
			for (int i = 0; i < tileCount; i++)
				tiles[i].reset();
	}
}
