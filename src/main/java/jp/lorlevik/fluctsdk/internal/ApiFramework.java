/*
 * Maps supported API frameworks to numeric codes and joins the codes of a set of frameworks.
 * sortedValues collects the codes as strings in a TreeSet, which removes duplicates and orders
 * them as strings; for example, (OMID1, MRAID2, OMID1) gives {"5", "7"}, which joinValues hands to
 * LorlevikUtils.join with ",".
 */
package jp.lorlevik.fluctsdk.internal;

import java.util.SortedSet;
import java.util.TreeSet;

import jp.lorlevik.fluctsdk.LorlevikUtils;

public enum ApiFramework {
    MRAID2(5),
    MRAID3(6),
    OMID1(7);

    public final int apiValue;

    ApiFramework(int apiValue) {
        this.apiValue = apiValue;
    }

    public String toValueString() {
        return String.valueOf(this.apiValue);
    }

    public static SortedSet<String> sortedValues(ApiFramework... apiFrameworks) {
        TreeSet<String> result = new TreeSet<>();
        for (ApiFramework f : apiFrameworks) {
            result.add(f.toValueString());
        }
        return result;
    }

    public static String joinValues(ApiFramework... apiFrameworks) {
        return LorlevikUtils.join(",", sortedValues(apiFrameworks));
    }
}
