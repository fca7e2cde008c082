package nortania;

/**
 * The options of the file manager that a panel is given. It holds nothing yet.
 */
public final class FileManagerOptions
{
}
