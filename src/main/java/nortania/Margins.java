/*
 * Immutable four-sided margins; the two-argument form copies horizontal to left and right and
 * vertical to top and bottom, and EMPTY is all zero.
 */
package nortania;

public final class Margins {
	public static final Margins EMPTY = new Margins( 0, 0, 0, 0 );
	public final int left;
	public final int top;
	public final int right;
	public final int bottom;

	public Margins( int horizontal, int vertical )
	{
		this( horizontal, vertical, horizontal, vertical );
	}

	public Margins( int left, int top, int right, int bottom )
	{
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

}
