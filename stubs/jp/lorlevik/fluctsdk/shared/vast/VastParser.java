// Stand-in for jp.lorlevik.fluctsdk.shared.vast.VastParser, a part of the Lorlevik ad SDK that is not in the tree: reads a VAST document (an inline ad) into a VastAd and tells the listener; a document that cannot be read is reported with a VAST 100 error.
package jp.lorlevik.fluctsdk.shared.vast;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import jp.lorlevik.fluctsdk.shared.vast.models.VastHasOffsetTracking;
import jp.lorlevik.fluctsdk.shared.vast.models.VastMediaFile;

public class VastParser {
    public interface Listener {
        void vastParserFailedToParse(VastAd ad, ErrorContainer container);

        void vastParserParsedSuccessfully(VastAd ad);
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void parseVast(String xml) {
        VastAd ad = new VastAd();
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
            Element root = doc.getDocumentElement();
            ad.errors.addAll(texts(root, "Error"));
            Element inLine = first(root, "InLine");
            if (inLine == null) {
                listener.vastParserFailedToParse(ad, new ErrorContainer(ErrorContainer.Code.VAST_ERROR_SCHEMA_VALIDATION, "no InLine ad"));
                return;
            }
            Element adElement = (Element) inLine.getParentNode();
            ad.universalId = adElement.getAttribute("id");
            ad.impressions.addAll(texts(inLine, "Impression"));
            Element extensions = first(inLine, "Extensions");
            if (extensions != null) {
                ad.extensions = extensions.getChildNodes();
            }
            Element linear = first(inLine, "Linear");
            if (linear != null) {
                readLinear(ad, linear);
            }
            Element companion = first(inLine, "Companion");
            if (companion != null) {
                VastAd.CompanionAd c = new VastAd.CompanionAd();
                String image = text(first(companion, "StaticResource"));
                c.staticResource = image != null ? new VastAd.CompanionAd.StaticResource(image) : null;
                c.clickThroughUri = text(first(companion, "CompanionClickThrough"));
                c.clickTrackingUris.addAll(texts(companion, "CompanionClickTracking"));
                ad.companionAd = c;
                NodeList trackings = companion.getElementsByTagName("Tracking");
                for (int i = 0; i < trackings.getLength(); i++) {
                    Element t = (Element) trackings.item(i);
                    if ("creativeView".equals(t.getAttribute("event"))) {
                        ad.extensionCreativeViewUrl = text(t);
                    }
                }
            }
        } catch (Exception e) {
            listener.vastParserFailedToParse(ad, new ErrorContainer(ErrorContainer.Code.VAST_ERROR_XML_PARSE, e.toString()));
            return;
        }
        listener.vastParserParsedSuccessfully(ad);
    }

    private static void readLinear(VastAd ad, Element linear) {
        Element mediaFile = first(linear, "MediaFile");
        if (mediaFile != null) {
            ad.mediaFile = new VastMediaFile(text(mediaFile), mediaFile.getAttribute("type"),
                    toInt(mediaFile.getAttribute("width")), toInt(mediaFile.getAttribute("height")));
        }
        ad.videoClickThroughUri = text(first(linear, "ClickThrough"));
        ad.videoClickTrackings.addAll(texts(linear, "ClickTracking"));
        NodeList trackings = linear.getElementsByTagName("Tracking");
        for (int i = 0; i < trackings.getLength(); i++) {
            Element t = (Element) trackings.item(i);
            String event = t.getAttribute("event");
            String uri = text(t);
            if (t.hasAttribute("offset")) {
                List<VastHasOffsetTracking> list = ad.offsetTrackingEvents.get(event);
                if (list == null) {
                    list = new ArrayList<>();
                    ad.offsetTrackingEvents.put(event, list);
                }
                list.add(new VastHasOffsetTracking(toMillis(t.getAttribute("offset")), uri));
            } else {
                List<String> list = ad.trackingEvents.get(event);
                if (list == null) {
                    list = new ArrayList<>();
                    ad.trackingEvents.put(event, list);
                }
                list.add(uri);
            }
        }
    }

    private static Element first(Element parent, String tag) {
        NodeList nodes = parent.getElementsByTagName(tag);
        return nodes.getLength() > 0 ? (Element) nodes.item(0) : null;
    }

    private static String text(Node node) {
        if (node == null) {
            return null;
        }
        String s = node.getTextContent();
        return s != null ? s.trim() : null;
    }

    private static List<String> texts(Element parent, String tag) {
        List<String> result = new ArrayList<>();
        NodeList nodes = parent.getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++) {
            result.add(text(nodes.item(i)));
        }
        return result;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** "HH:MM:SS" or "HH:MM:SS.mmm" in milliseconds; another form gives 0. */
    private static Integer toMillis(String offset) {
        String[] parts = offset.split(":");
        if (parts.length != 3) {
            return 0;
        }
        try {
            double seconds = Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Double.parseDouble(parts[2]);
            return (int) Math.round(seconds * 1000);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
