// Stand-in for the to-string helper (Objects.ToStringHelper) that the minified libraries share:
// a class name followed by a chain of K1_2 links, printed as Name{v1, v2}.
package params;

import com.google.android.gms.internal.measurement.K1_2;

public final class CryptoParams {
    private final String className;
    public final K1_2 head = new K1_2(8, false);
    public Object tail = head;

    public CryptoParams(String className) {
        this.className = className;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(32).append(className).append('{');
        String separator = "";
        for (K1_2 link = head.c; link != null; link = link.c) {
            sb.append(separator).append(link.b);
            separator = ", ";
        }
        return sb.append('}').toString();
    }
}
