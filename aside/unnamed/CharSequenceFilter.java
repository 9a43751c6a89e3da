/*
 * Declares a value getter and a test over a text range with its spans.
 */
package unnamed;

public interface CharSequenceFilter {

   Object getValue();

   boolean accept(CharSequence text, int start, int end, SpanHolder spans);
}
