/*
 * Keeps an insertion-ordered map from items to ItemState and reconciles it with stored settings,
 * selection lists and size overrides. refresh matches items by name against the settings.
 * getSelectedItems falls back to the original flags when nothing is selected, and setSelectedItems
 * reorders the map so that selected items come first. Size overrides leave as name-sorted
 * ItemSizes and come back through restoreSizes, again matched by name.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public final class ItemStateTable {
	/**
	 * Keyed by NamedItem; its order is the order callers see from getItems and getSelectedItems.
	 */
	private final Map states = new LinkedHashMap();
	/**
	 * Filled by refresh, keyed by name, with states for setting names that match no current item;
	 * it is cleared at each refresh.
	 */
	private final Map removedStates = new LinkedHashMap();

	public void addItem( @NotNull NamedItem item, boolean selected )
	{
		// Original and current selection start equal, and both sizes start at 0, meaning no
		// override.
		states.put( item, new ItemState( selected, selected, 0, 0 ) );
	}

	public void addItem( @NotNull NamedItem item, boolean selected, int size )
	{
		// Only the first size is set; getSize(2) then derives the second as twice it.
		states.put( item, new ItemState( selected, selected, size, 0 ) );
	}

	public void refresh( @NotNull ItemSettings settings )
	{
		removedStates.clear();
		Map itemsByName = new LinkedHashMap();

		// Items are indexed by name so that settings, which only know names, can be matched; with
		// a duplicate name the later item wins.
		for( Iterator iterator = states.keySet().iterator(); iterator.hasNext(); ) {
			NamedItem item = ( NamedItem )iterator.next();
			itemsByName.put( item.getName(), item );
		}

		Map result = new LinkedHashMap();

		for( Iterator iterator = settings.getNames().iterator(); iterator.hasNext(); ) {
			String itemName = ( String )iterator.next();
			// Removing the match leaves itemsByName holding only the items the settings do not
			// mention.
			NamedItem item = ( NamedItem )itemsByName.remove( itemName );
			boolean isNew = item == null;
			// A known item keeps its original flag, and a new name counts as originally selected;
			// settings change only the current flag and the sizes.
			boolean originalState = isNew || (( ItemState )states.get( item )).original;
			boolean stateFlag = settings.isSelected( itemName );
			ItemSizes override = settings.getSizes( itemName );
			ItemState itemState = new ItemState( originalState, stateFlag, override != null ? override.getFirstSize() : 0, override != null ? override.getSecondSize() : 0 );
			if( isNew ) {
				removedStates.put( itemName, itemState );
			}
			else {
				result.put( item, itemState );
			}
		}

		// Items the settings omit keep their old state and follow the matched items in the new
		// order.
		for( Iterator remainingIterator = itemsByName.keySet().iterator(); remainingIterator.hasNext(); ) {
			String key = ( String )remainingIterator.next();
			NamedItem item = ( NamedItem )itemsByName.get( key );
			result.put( item, states.get( item ) );
		}

		// Contents are replaced in place because the field is final; the result adopts the
		// settings' order.
		states.clear();
		states.putAll( result );
	}

	@NotNull
	public Collection getItems()
	{
		// Read-only view over the live key set, so it reflects later refreshes.
		return Collections.unmodifiableCollection( states.keySet() );
	}

	@NotNull
	public List getSelectedItems()
	{
		List selectedItems = new ArrayList();

		for( Iterator stateIterator = states.keySet().iterator(); stateIterator.hasNext(); ) {
			NamedItem item = ( NamedItem )stateIterator.next();
			ItemState itemState = ( ItemState )states.get( item );
			if( itemState.selected ) {
				selectedItems.add( item );
			}
		}

		// nothing selected: fall back to the original selection
		if( selectedItems.isEmpty() ) {
			for( Iterator stateIterator = states.keySet().iterator(); stateIterator.hasNext(); ) {
				NamedItem item = ( NamedItem )stateIterator.next();
				ItemState itemState = ( ItemState )states.get( item );
				// This also writes the original flag back into each state, so the reset persists;
				// if no item was originally selected, the list stays empty.
				itemState.selected = itemState.original;
				if( itemState.selected ) {
					selectedItems.add( item );
				}
			}
		}

		return selectedItems;
	}

	public void setSelectedItems( @NotNull List selectedItems )
	{
		Map updatedStates = new LinkedHashMap();

		// Selected items are moved first, in list order; items not in the table are ignored.
		for( Iterator iterator = selectedItems.iterator(); iterator.hasNext(); ) {
			NamedItem item = ( NamedItem )iterator.next();
			ItemState state = ( ItemState )states.remove( item );
			if( state != null ) {
				state.selected = true;
				updatedStates.put( item, state );
			}
		}

		// What remains in states after the removals is every unselected item, each keeping its
		// relative order.
		for( Iterator iterator = states.keySet().iterator(); iterator.hasNext(); ) {
			NamedItem item = ( NamedItem )iterator.next();
			ItemState state = ( ItemState )states.get( item );
			state.selected = false;
			updatedStates.put( item, state );
		}

		states.clear();
		states.putAll( updatedStates );
	}

	public int getCount()
	{
		return states.size();
	}

	private int countSelected()
	{
		int count = 0;

		for( Iterator iterator = states.values().iterator(); iterator.hasNext(); ) {
			ItemState itemState = ( ItemState )iterator.next();
			if( itemState.isSelected() ) {
				++count;
			}
		}

		return count;
	}

	public int getUnselectedCount()
	{
		return states.size() - countSelected();
	}

	@NotNull
	public ItemState getState( @NotNull NamedItem item )
	{
		return ( ItemState )states.get( item );
	}

	@NotNull
	public List getSizeOverrides()
	{
		List result = new ArrayList( states.size() );

		for( Iterator iterator = states.keySet().iterator(); iterator.hasNext(); ) {
			NamedItem item = ( NamedItem )iterator.next();
			ItemState itemState = ( ItemState )states.get( item );
			// Only states with at least one positive size are exported; a pair of zeros means no
			// override.
			if( itemState.firstSize > 0 || itemState.secondSize > 0 ) {
				result.add( new ItemSizes( item.getName(), itemState.firstSize, itemState.secondSize ) );
			}
		}

		// Sorting by name makes the exported order independent of table order.
		result.sort( CompareUtil.comparing( ( Function<ItemSizes, String> )( sizes ) -> {
			return sizes.getName();
		}
 ) );

		return result;
	}

	public void restoreSizes( List sizeOverrides )
	{
		Map itemsByName = new LinkedHashMap();

		for( Iterator iterator = states.keySet().iterator(); iterator.hasNext(); ) {
			NamedItem item = ( NamedItem )iterator.next();
			itemsByName.put( item.getName(), item );
		}

		for( Iterator iterator = sizeOverrides.iterator(); iterator.hasNext(); ) {
			ItemSizes sizes = ( ItemSizes )iterator.next();
			NamedItem item = ( NamedItem )itemsByName.get( sizes.getName() );
			if( item != null ) {
				// A restored entry replaces the whole state and marks the item both originally and
				// currently selected; override names with no matching item are skipped.
				ItemState newState = new ItemState( true, true, sizes.getFirstSize(), sizes.getSecondSize() );
				states.put( item, newState );
			}
		}

	}
}
