// Stand-in for jp.lorlevik.fluctsdk.internal.viewability.TargetingUtils, a part of the Lorlevik ad SDK that is not in the tree: checks on targeting values.
package jp.lorlevik.fluctsdk.internal.viewability;

import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;

public final class TargetingUtils {
    private TargetingUtils() {
    }

    /** A gender is sent only when it is set and known. */
    public static boolean isValid(LorlevikAdRequestTargeting.LorlevikGender gender) {
        return gender != null && gender.getVal() != null;
    }
}
