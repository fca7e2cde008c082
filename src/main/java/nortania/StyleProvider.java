package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The style of a table row's element; null leaves the row plain.
 */
public interface StyleProvider
{
    @Nullable
    StyleKey getStyle( @NotNull Object element );
}
