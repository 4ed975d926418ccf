package jp.lorlevik.fluctsdk.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * URLに含まれるMACROを置換する
 */
public class MacroReplacer {
    /**
     * ${inview_ratio} を置換する
     *
     * @param urls       置換対象のURLs
     * @param inviewRate which some percent of viewable
     * @return 置換済のURLs
     */
    @NonNull
    public static List<String> replaceInviewRatio(@NonNull List<String> urls, float inviewRate) {
        final String replaceTarget = "${inview_ratio}";
        // The value has one decimal and always uses a dot as the decimal separator. For example,
        // 0.5f gives "0.5" inside the URL.
        final String replaced = String.format(Locale.US, "%.1f", inviewRate);
        return replaceMacro(urls, replaceTarget, replaced);
    }

    @NonNull
    public static List<String> replaceMacro(
            @NonNull List<String> urls,
            @NonNull String macro,
            @Nullable String value
    ) {
        // With a null value, the input list itself is returned unchanged, not a copy.
        if (value == null) {
            return urls;
        }
        List<String> result = new ArrayList<>();
        for (String url : urls) {
            // Every occurrence of the macro in each URL is replaced. URLs without the macro are
            // copied as they are.
            result.add(url.replace(macro, value));
        }
        return result;
    }

}
