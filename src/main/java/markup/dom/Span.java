/*
 * Pairs a start and end SourcePosition with value equality. toString joins them with a dash, for
 * example 2,5:10-2,9:14.
 */
package markup.dom;

public final class Span {
    public final SourcePosition start;
    public final SourcePosition end;

    /**
     * Stores both positions without checks. equals and hashCode call into them, so they must not
     * be null.
     */
    public Span(SourcePosition start, SourcePosition end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && Span.class == o.getClass()) {
            Span other = (Span)o;
            if (!this.start.equals(other.start)) {
                return false;
            } else {
                return this.end.equals(other.end);
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Combines the two position hashes with multiplier 31, matching equals field for field.
        int startHash = this.start.hashCode();
        return 31 * startHash + this.end.hashCode();
    }

    @Override
    public String toString() {
        return this.start + "-" + this.end;
    }
}
