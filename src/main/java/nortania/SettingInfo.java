package nortania;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes a setting on the superclass of its BooleanSetting: the key, the default and what it
 * does.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE_USE)
public @interface SettingInfo {
    String key();

    boolean def();

    boolean needsRestart();

    String desc();
}
