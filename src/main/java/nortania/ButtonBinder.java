package nortania;

import org.eclipse.swt.widgets.Button;
import org.jetbrains.annotations.NotNull;

/**
 * Connects a button to the value it stands for.
 */
public interface ButtonBinder {
    void bind(@NotNull Button button);
}
