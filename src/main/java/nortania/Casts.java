package nortania;

import org.jetbrains.annotations.Nullable;

public final class Casts {

    /**
     * The object when it is an instance of the type, else null.
     */
    @Nullable
    public static Object cast(@Nullable final Object object, final Class type) {
        return type.isInstance(object) ? object : null;
    }
}
