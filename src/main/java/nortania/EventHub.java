package nortania;

/**
 * The events of one panel. Nothing publishes on it yet.
 */
public final class EventHub
{
}
