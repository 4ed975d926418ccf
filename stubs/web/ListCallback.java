// Stand-in for an ad SDK's list callback (folded-in ad code): told the list a load produced.
package web;

import java.util.ArrayList;

public interface ListCallback {
    void onList(ArrayList list);
}
