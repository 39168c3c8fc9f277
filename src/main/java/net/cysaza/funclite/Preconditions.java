/*
 * Static checks that throw IllegalArgumentException, never NullPointerException, with a message
 * built by String.format from the message and its arguments. checkNotNull returns its input
 * unchanged, so it can wrap an expression inline.
 */
package net.cysaza.funclite;

public class Preconditions {

    public static <A> A checkNotNull(A reference) {
        return checkNotNull(reference, "input was null");
    }

    public static <A> A checkNotNull(A reference, String message, Object... args) {
        if (reference == null) {
            throw new IllegalArgumentException(String.format(message, args));
        }
        else {
            return reference;
        }
    }

    public static void checkArgument(boolean expression, String message, Object... args) {
        if (!expression) {
            throw new IllegalArgumentException(String.format(message, args));
        }
    }
}
