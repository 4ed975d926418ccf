// Stand-in for a piece of an HTML/video ad SDK (the view token "vt" sent with each log and click)
// under the name the folded-in code gives it; ads load nothing here.
package token;

import java.util.UUID;

public class TokenGenerator {
    public String generate() {
        return UUID.randomUUID().toString();
    }
}
