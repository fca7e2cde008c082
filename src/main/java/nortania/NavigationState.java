package nortania;

/**
 * Where a panel can go from its partition menu: its fillMenu adds an action for each place.
 */
public interface NavigationState extends MenuActionSource
{
}
