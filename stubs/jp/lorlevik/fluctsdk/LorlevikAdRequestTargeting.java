// Stand-in for the ad SDK's public targeting settings (jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting):
// publisher id, birth year, gender and the child-directed flags sent with an ad request.
package jp.lorlevik.fluctsdk;

public class LorlevikAdRequestTargeting {
    public enum LorlevikGender {
        UNKNOWN(null),
        MALE("m"),
        FEMALE("f");

        private final String val;

        LorlevikGender(String val) {
            this.val = val;
        }

        public String getVal() {
            return val;
        }
    }

    private String publisherProvidedId;
    private String yob;
    private LorlevikGender gender;
    private final ChildDirectedConfigs childDirectedConfigs = new ChildDirectedConfigs();

    public String getPublisherProvidedId() {
        return publisherProvidedId;
    }

    public void setPublisherProvidedId(String publisherProvidedId) {
        this.publisherProvidedId = publisherProvidedId;
    }

    public String getYOB() {
        return yob;
    }

    public void setYOB(String yob) {
        this.yob = yob;
    }

    public LorlevikGender getGender() {
        return gender;
    }

    public void setGender(LorlevikGender gender) {
        this.gender = gender;
    }

    public ChildDirectedConfigs getChildDirectedConfigs() {
        return childDirectedConfigs;
    }

    public boolean isChildDirectedTreatmentRequired() {
        return childDirectedConfigs.isChildDirectedTreatmentRequired;
    }

    public void setIsChildDirectedTreatmentRequired(boolean required) {
        childDirectedConfigs.isChildDirectedTreatmentRequired = required;
    }
}
