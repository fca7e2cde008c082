package nortania;

/**
 * Names a command of the menus: an ActionId, a standard action or a tool.
 */
public interface CommandId
{
}
