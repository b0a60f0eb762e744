package okhttp3.internal;

/**
 * Shared outline of an error() call: m$2 throws IllegalStateException with the given message.
 */
public final class Util$$ExternalSyntheticLambda1 {
    private Util$$ExternalSyntheticLambda1() {
    }

    public static void m$2(String message) {
        throw new IllegalStateException(message);
    }
}
