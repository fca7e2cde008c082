package nortania;

/**
 * The environment a panel runs in. Panels keep it for what may need it; it holds nothing yet.
 */
public final class Environment
{
}
