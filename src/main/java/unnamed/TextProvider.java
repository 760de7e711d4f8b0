package unnamed;

/**
 * Supplies a text value on request.
 */
public interface TextProvider {
    public String getText();
}
