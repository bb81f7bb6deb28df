package unnamed;

import javax.microedition.lcdui.Graphics;

public class RegionRenderer
{
	private int cellWidth;
	private int cellHeight;

	public RegionRenderer(int w, int h)
	{
		cellWidth = w;
		cellHeight = h;
	}

	public void drawRegion(Graphics g, Layer layer, int screenX, int screenY, int imgX, int imgY,
						   int width, int height, int transform, int anchor)
	{
		if (imgX < 0)
			imgX = 0;
		if (imgY < 0)
			imgY = 0;
		if (imgX + width > layer.image.getWidth())
			width = layer.image.getWidth() - imgX;
		if (imgY + height > layer.image.getHeight())
			height = layer.image.getHeight() - imgY;
		try
		{
			g.drawRegion(layer.image, imgX, imgY, width, height, transform, screenX, screenY, 20);
		} catch (Exception ex)
		{
			System.out.println("imgX : " + imgX + " imgY: " + imgY + "  screenX  : " + screenX + "  screenY: " + screenY);
		}
	}
}
