package unnamed;

/**
 * Holds a shared TextProvider instance.
 */
public final class GameHolder {
    private static TextProvider instance = null;

    /**
     * Returns null until instance is assigned, so callers must check.
     */
    public static TextProvider getInstance() {
        return instance;
    }
}
