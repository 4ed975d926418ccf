/*
 * Groups two Spans with value equality. toString joins them with an equals sign, for example
 * 2,5:10-2,9:14=3,1:20-3,4:23.
 */
package markup.dom;

public final class SpanPair {
    public final Span first;
    public final Span second;

    /**
     * Neither Span may be null, since equals and hashCode dereference both.
     */
    public SpanPair(Span first, Span second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && SpanPair.class == o.getClass()) {
            SpanPair other = (SpanPair)o;
            if (!this.first.equals(other.first)) {
                return false;
            } else {
                return this.second.equals(other.second);
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses the same 31-multiplier scheme as Span, so equal pairs hash equally.
        int firstHash = this.first.hashCode();
        return 31 * firstHash + this.second.hashCode();
    }

    @Override
    public String toString() {
        return this.first.toString() + "=" + this.second.toString();
    }
}
