package ads;

/**
 * String helpers that the code shares (the minifier gathered them under this name): each member
 * joins its arguments in order.
 */
public final class FragmentTransactionHelper {

    private FragmentTransactionHelper() {
    }

    /**
     * Joins in argument order; a null argument becomes the text "null", as Java string
     * concatenation does.
     */
    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    // 名前の後に数を付ける (例: "swan" と 3 で "swan3")
    public static String numbered(int count, String name) {
        return name + count;
    }

    // 組み立て中の文に続きを足して文字列にする
    public static String appendAndBuild(StringBuilder builder, String a, String b) {
        // Appends to the caller's builder, so the builder keeps the added text after the call.
        return builder.append(a).append(b).toString();
    }

    public static String buildMessage(StringBuilder builder, int value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
