package nortania;

/**
 * Commands every program has, outside the file manager's own ids.
 */
public enum StandardActions implements CommandId
{
    about
}
