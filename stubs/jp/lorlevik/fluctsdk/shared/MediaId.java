// Stand-in for jp.lorlevik.fluctsdk.shared.MediaId, a part of the Lorlevik ad SDK that is not in the tree: the group id and unit id that name an ad space.
package jp.lorlevik.fluctsdk.shared;

public class MediaId {
    public final String groupId;
    public final String unitId;

    public MediaId(String groupId, String unitId) {
        this.groupId = groupId;
        this.unitId = unitId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getUnitId() {
        return unitId;
    }
}
