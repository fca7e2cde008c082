/*
 * Holds one item's original and current selection flag plus two sizes, where a size that is not
 * positive is derived from the other when it is read.
 */
package nortania;

public final class ItemState {
	final boolean original;
	boolean selected;
	int firstSize;
	int secondSize;

	ItemState(boolean originalState, boolean currentState, int firstVersionSize, int secondVersionSize )
	{
		original = originalState;
		selected = currentState;
		firstSize = firstVersionSize;
		secondSize = secondVersionSize;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public int getSize( int which )
	{
		Assertions.assertTrue( which == 1 || which == 2 );
		if( which == 1 ) {
			// Only the second size is set, so the first is estimated as half of it: firstSize 0
			// and secondSize 300 give 150.
			return firstSize <= 0 && secondSize > 0 ? secondSize / 2 : firstSize;
		}
		else {
			// Mirror case: firstSize 150 with secondSize 0 gives 300.
			return secondSize <= 0 && firstSize > 0 ? firstSize * 2 : secondSize;
		}
	}

	public void setSize( int newSize, int which )
	{
		Assertions.assertTrue( newSize >= 0 );
		Assertions.assertTrue( which == 1 || which == 2 );
		if( which == 1 ) {
			firstSize = newSize;
		}
		else {
			secondSize = newSize;
		}

	}
}
