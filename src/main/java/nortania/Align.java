package nortania;

/**
 * How a control sits in its grid cell: centred at its preferred size, or filling the cell.
 */
public enum Align
{
    CENTER, FILL
}
