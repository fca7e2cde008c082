package nortania;

/**
 * A boolean option whose subclass annotates this superclass with its Option.
 */
public class BooleanOption
{
    /**
     * The value set for the option's key, else its default.
     */
    public boolean getValue()
    {
        Option option = getClass().getAnnotatedSuperclass().getAnnotation( Option.class );
        return Settings.getBoolean( option.key(), option.def() );
    }
}
