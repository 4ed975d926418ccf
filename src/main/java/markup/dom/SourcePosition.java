/*
 * An immutable location in source text with value equality over offset, line and column. toString
 * prints line,column:offset, for example 2,5:10.
 */
package markup.dom;

public final class SourcePosition {
    public final int offset;
    public final int line;
    public final int column;

    public SourcePosition(int offset, int line, int column) {
        this.offset = offset;
        this.line = line;
        this.column = column;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only when all three fields match. A null or any other class gives false.
        if (this == o) {
            return true;
        } else if (o != null && SourcePosition.class == o.getClass()) {
            SourcePosition other = (SourcePosition)o;
            if (this.offset != other.offset) {
                return false;
            } else if (this.line != other.line) {
                return false;
            } else {
                return this.column == other.column;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        byte prime = 31;
        int result = this.offset;
        result = prime * result + this.line;
        return prime * result + this.column;
    }

    @Override
    public String toString() {
        return this.line + "," + this.column + ":" + this.offset;
    }
}
