/*
 * Deprecated TextReader subclass adding no behavior; each constructor passes its arguments
 * unchanged to a superclass constructor.
 */
package text;

@Deprecated
public class LegacyTextReader extends TextReader {
    public LegacyTextReader(String text) {
        this(text, ReaderOptions.defaults());
    }

    public LegacyTextReader(String text, ReaderOptions options) {
        super(text, options);
    }

    public LegacyTextReader(String text, ReaderOptions options, int flags) {
        super(text, options, flags);
    }

    /**
     * Options sits between offset and length, matching the superclass argument order.
     */
    public LegacyTextReader(char[] chars, int offset, ReaderOptions options, int length) {
        super(chars, offset, options, length);
    }
}
