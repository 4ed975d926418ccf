// Stand-in for a piece of an HTML/video ad SDK folded into the code under the name it gives it; ads
// load nothing here.
// A creative's campaign: its ids and the query names its conversion tracking uses.
package adsdk;

public class Campaign {
    public int campaignId;
    public int adMediaId;
    public int conversionTraceMode;
    public String ctidQueryName;
    public String amidQueryName;
    public String adidQueryName;
    public String cbQueryName;
    public String hzidQueryName;
    public String shzi;
    public String ec;
}
