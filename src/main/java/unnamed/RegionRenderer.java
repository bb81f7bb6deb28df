/*
 * Draws a rectangle of an image at a screen position after clipping the source rectangle to the
 * image bounds.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RegionRenderer
{
	private int cellWidth;
	private int cellHeight;

	public RegionRenderer(int w, int h)
	{
		cellWidth = w;
		cellHeight = h;
	}

	public void drawRegion(Graphics g, ColorSwapImage layer, int screenX, int screenY, int imgX, int imgY,
						   int width, int height, int transform, int anchor)
	{
		// Unwraps the ColorSwapImage and draws its underlying image.
		drawRegion(g, layer.image, screenX, screenY, imgX, imgY, width, height, transform, anchor);
	}

	public void drawRegion(Graphics g, Image image, int screenX, int screenY, int imgX, int imgY,
						   int width, int height, int transform, int anchor)
	{
		// A negative origin is moved to 0 without shrinking the size. The size is then cut to fit,
		// so on an image 100 wide, imgX 90 with width 20 becomes width 10.
		if (imgX < 0)
			imgX = 0;
		if (imgY < 0)
			imgY = 0;
		if (imgX + width > image.getWidth())
			width = image.getWidth() - imgX;
		if (imgY + height > image.getHeight())
			height = image.getHeight() - imgY;
		try
		{
			// A failing draw is caught, and its coordinates are printed instead of being thrown.
			g.drawRegion(image, imgX, imgY, width, height, transform, screenX, screenY, 20);
		} catch (Exception ex)
		{
			System.out.println("imgX : " + imgX + " imgY: " + imgY + "  screenX  : " + screenX + "  screenY: " + screenY);
		}
	}
}
