/*
 * Paints one cell of an image atlas inline, copying the cell at a fixed source offset to the
 * target position, vertically centred in the line. The cell size is reported as the painter's own
 * width and height.
 */
package nortania;

import org.eclipse.swt.graphics.GC;
import org.jetbrains.annotations.NotNull;

class ImagePainter implements InlinePainter {
	final int offsetX;
	final int offsetY;
	final ImageAtlas image;

	ImagePainter( ImageAtlas image, int offsetX, int offsetY )
	{
		this.image = image;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	@Override
	public void paint( int x, int y, int lineHeight, @NotNull GC gc )
	{
		int centeredY = ( lineHeight - image.cellHeight ) / 2;
		// Subtracting the rounded-down half leaves the larger half above the image: lineHeight 17
		// and cellHeight 10 give centeredY 3 and draw 4 pixels below y.
		int yPosition = y + ( lineHeight - image.cellHeight - centeredY );
		gc.drawImage( image.image, offsetX, offsetY, image.cellWidth, image.cellHeight, x, yPosition, image.cellWidth, image.cellHeight );
	}

	@Override
	public int getWidth()
	{
		return image.cellWidth;
	}

	@Override
	public int getHeight()
	{
		return image.cellHeight;
	}
}
