package nortania;

/**
 * Thrown by a check that refuses an editor's value.
 */
public class InvalidEditorException extends Exception
{
}
