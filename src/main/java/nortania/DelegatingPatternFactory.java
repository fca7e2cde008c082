/*
 * Base for pattern factories that wrap another factory. createPattern forwards the pattern
 * unchanged to the wrapped factory and rejects a null argument or a null result. Subclasses can
 * therefore call super.createPattern and then decorate or combine what comes back.
 */
package nortania;

import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

public abstract class DelegatingPatternFactory implements PredicateFactory {
    private final PredicateFactory delegate;

    protected DelegatingPatternFactory(@NotNull final PredicateFactory delegate) {
        if (delegate == null) {
            throwNullError(0);
        }
        this.delegate = delegate;
    }

    @Override
    @NotNull
    public Predicate createPattern(@NotNull final String pattern) {
        if (pattern == null) {
            throwNullError(1);
        }
        Predicate result = this.delegate.createPattern(pattern);
        if (result == null) {
            throwNullError(2);
        }
        return result;
    }
    
    /**
     * Code 0 (null delegate) and code 1 (null pattern) both give IllegalArgumentException naming
     * argument 0; code 2 (null result) gives IllegalStateException with the return-value message
     * and no format arguments.
     */
    private static void throwNullError(final int parameter) {
        int value = 0;
        String message = null;
        switch (parameter) {
            case 0: {
                value = 1;
                message = "Argument %s for @NotNull parameter must not be null";
                break;
            }
            case 1: {
                value = 1;
                message = "Argument %s for @NotNull parameter must not be null";
                break;
            }
            default: {
                value = 0;
                message = "@NotNull method must not return null";
            }
        }
        // Array size follows the chosen message: one slot for the argument template, none for the
        // return template.
        final Object[] values = new Object[value];
        switch (parameter) {
            case 0:
            case 1: {
                values[0] = "0";
                break;
            }
        }
        final String error = String.format(message, values);
        RuntimeException exception = null;
        switch (parameter) {
            default: {
                exception = new IllegalArgumentException(error);
                break;
            }
            case 2: {
                exception = new IllegalStateException(error);
                break;
            }
        }
        throw exception;
    }
}
