/*
 * Filter that accepts a String key exactly when the given set contains it; ColorTheme.writeTheme
 * uses it to mark color-constant ids.
 */
package nortania;

import java.util.Set;

class ColorKeyFilter extends AbstractFilter
{
  /**
   * The set is held by reference, so entries the caller adds after construction still count.
   */
  final Set constants;
  final ColorTheme owner;

  ColorKeyFilter(ColorTheme owner, Set constants)
  {
    super();
    this.owner = owner;
    this.constants = constants;
  }

  protected boolean containsKey(String key)
  {
    return constants.contains(key);
  }

  @Override
  protected boolean accept(Object filtered)
  {
    // Any non-String argument fails this cast with a ClassCastException.
    return containsKey((String)filtered);
  }
}
