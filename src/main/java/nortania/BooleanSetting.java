package nortania;

/**
 * A boolean setting whose subclass annotates this superclass with its SettingInfo.
 */
public class BooleanSetting {

    /**
     * The value set for the key, else the default, which is also true when the caller's platform
     * default is.
     */
    public boolean value(final boolean platformDefault) {
        final SettingInfo info = getClass().getAnnotatedSuperclass().getAnnotation(SettingInfo.class);
        return Settings.getBoolean(info.key(), info.def() || platformDefault);
    }
}
