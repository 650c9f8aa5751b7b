/*
 * Shortens stack traces longer than maxDepth. Filters are tried in order until one yields a short
 * enough result, and the trimmer handles whatever is still too long.
 */
package stacktrace;

public class StackTraceFilterChain implements StackTraceFilter {
    private final int maxDepth;
    private final StackTraceFilter[] filters;
    private final StackTraceTrimmer trimmer;

    public StackTraceFilterChain(int maxDepth, StackTraceFilter... filters) {
        this.maxDepth = maxDepth;
        this.filters = filters;
        this.trimmer = new StackTraceTrimmer(maxDepth);
    }

    @Override
    public StackTraceElement[] filter(StackTraceElement[] elements) {
        if (elements.length <= this.maxDepth) {
            return elements;
        }
        StackTraceElement[] filtered = elements;
        // Each filter is tried on the original trace until a result is short enough
        for (StackTraceFilter filter : this.filters) {
            // A filter runs only while the last result still exceeds maxDepth. For example, with
            // maxDepth 10 and 50 frames, a first filter giving 30 leads to a second, and if that
            // gives 8 the loop stops and returns 8.
            if (filtered.length <= this.maxDepth) {
                break;
            }
            filtered = filter.filter(elements);
        }

        // With no filters, or none short enough, the last filter's output or the original trace
        // goes to the trimmer.
        if (filtered.length > this.maxDepth) {
            return this.trimmer.trim(filtered);
        }
        return filtered;
    }
}
