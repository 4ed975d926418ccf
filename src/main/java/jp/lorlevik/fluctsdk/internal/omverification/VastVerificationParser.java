/*
 * Extracts verification entries from the Extension nodes of a VAST ad. parseAll hands the stored
 * node list to parseExtensions, which keeps only Extension elements with type "AdVerifications".
 * Each of their AdVerifications children is walked, and every Verification element is built with
 * parseVerification, which in turn uses parseJavaScriptResource and parseTracking for its
 * children. At each level a node that does not match returns null, and the caller drops it. A
 * resource whose apiFramework is not OMID is kept as an error reason rather than dropped.
 */
package jp.lorlevik.fluctsdk.internal.omverification;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import jp.lorlevik.fluctsdk.shared.omsdk.AdVerificationErrorReason;
import jp.lorlevik.fluctsdk.shared.vast.VastAd;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VastVerificationParser {

    /**
     * The only supported framework. Its value is compared case-sensitively with each resource's
     * apiFramework attribute.
     */
    public enum Vendor {
        OMID("omid");

        public final String value;
        Vendor(String value) {
            this.value = value;
        }
    }

    /**
     * Returns null, not an empty list, for a node that is not an Extension or has the wrong type.
     * A matching Extension with no Verification children yields an empty list, and several
     * AdVerifications children are merged in document order.
     */
    static public List<Verification> parseExtension(Node extension) {
        if ("Extension".equals(extension.getNodeName()) == false) {
            return null;
        }
        NamedNodeMap extensionAttributes = extension.getAttributes();
        Node type = extensionAttributes.getNamedItem("type");
        if (type == null || "AdVerifications".equals(type.getNodeValue()) == false) {
            return null;
        }
        List<Verification> verifications = new ArrayList<>();
        NodeList extensionChildren = extension.getChildNodes();
        for (int i = 0; i < extensionChildren.getLength(); i++) {
            Node item = extensionChildren.item(i);
            if ("AdVerifications".equals(item.getNodeName()) == false) {
                continue;
            }
            NodeList itemChildren = item.getChildNodes();
            for (int j = 0; j < itemChildren.getLength(); j++) {
                Verification verification = parseVerification(itemChildren.item(j));
                if (verification != null) {
                    verifications.add(verification);
                }
            }
        }
        return verifications;
    }

    /**
     * A null list gives an empty result, so an ad without extensions leads createSession to return
     * null.
     */
    static public List<Verification> parseExtensions(NodeList extensionItems) {
        List<Verification> verifications = new ArrayList<>();

        if (extensionItems != null) {
            for (int i = 0; i < extensionItems.getLength(); i++) {
                List<Verification> extensionVerifications = parseExtension(extensionItems.item(i));
                if (extensionVerifications != null) {
                    verifications.addAll(extensionVerifications);
                }
            }
        }

        return verifications;
    }

    /**
     * A Verification without a vendor attribute returns null and is left out entirely; it produces
     * no error reason and fires no tracking.
     */
    static public Verification parseVerification(Node item) {
        if ("Verification".equals(item.getNodeName()) == false) {
            return null;
        }
        Node vendor = item.getAttributes().getNamedItem("vendor");
        if (vendor == null) {
            return null;
        }
        List<Verification.JavaScriptResource> javaScriptResources = new ArrayList<>();
        List<Verification.TrackingEvent> trackingEvents = new ArrayList<>();
        List<String> verificationParameters = new ArrayList<>();
        List<AdVerificationErrorReason> errors = new ArrayList<>();

        NodeList verificationChildren = item.getChildNodes();
        for (int k = 0; k < verificationChildren.getLength(); k++) {
            Node verificationChild = verificationChildren.item(k);
            // Child names that match no case, such as the "#text" of whitespace between elements,
            // fall through and are ignored.
            switch (verificationChild.getNodeName()) {
                case "JavaScriptResource": {
                    Verification.JavaScriptResource resource = parseJavaScriptResource(verificationChild);
                    // A resource without an apiFramework attribute is skipped silently and adds no
                    // error reason.
                    if (resource == null) {
                        continue;
                    }
                    // OMID support only
                    if (Vendor.OMID.value.equals(resource.apiFramework)) {
                        javaScriptResources.add(resource);
                    } else {
                        errors.add(AdVerificationErrorReason.NOT_SUPPORTED);
                    }
                    break;
                }
                case "VerificationParameters":
                    // An empty VerificationParameters element is ignored. Otherwise the first
                    // child's value is taken, and a second such element adds a second entry, which
                    // createResource later rejects.
                    if (verificationChild.hasChildNodes() == false) {
                        break;
                    }
                    verificationParameters.add(verificationChild.getFirstChild().getNodeValue());
                    break;
                case "TrackingEvents":
                    NodeList trackingEventsChild = verificationChild.getChildNodes();
                    for (int l = 0; l < trackingEventsChild.getLength(); l++) {
                        Verification.TrackingEvent event = parseTracking(trackingEventsChild.item(l));
                        if (event != null) {
                            trackingEvents.add(event);
                        }
                    }
                    break;
            }
        }
        return new Verification(vendor.getNodeValue(), javaScriptResources, trackingEvents, verificationParameters, errors);
    }

    /**
     * Returns null when apiFramework is missing. A malformed URL becomes an IllegalStateException
     * that aborts the whole parse. browserOptional is null when the attribute is absent and
     * otherwise goes through Boolean.valueOf, so any value but "true" (ignoring case) gives false.
     */
    static public Verification.JavaScriptResource parseJavaScriptResource(Node jsNode) {
        NamedNodeMap attributes = jsNode.getAttributes();
        Node apiFramework = attributes.getNamedItem("apiFramework");
        if (apiFramework == null) return null;
        Node browserOptional = attributes.getNamedItem("browserOptional");
        URL url;
        try {

            url = new URL(jsNode.getFirstChild().getNodeValue());
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }

        return new Verification.JavaScriptResource(
                apiFramework.getNodeValue(),
                (browserOptional != null) ? Boolean.valueOf(browserOptional.getNodeValue()) : null,
                url
        );
    }

    /**
     * A Tracking element without an event attribute is dropped. One with no text keeps an
     * empty-string URL, which is still returned by getTrackingUrls.
     */
    static public Verification.TrackingEvent parseTracking(Node trackingNode) {
        if (trackingNode.getNodeName().equals("Tracking") == false) {
            return null;
        }
        NamedNodeMap attributes = trackingNode.getAttributes();
        Node event = attributes.getNamedItem("event");
        if (event == null) {
            return null;
        }
        Node url = trackingNode.getFirstChild();
        return new Verification.TrackingEvent(
                event.getNodeValue(),
                (url != null) ? url.getNodeValue() : ""
        );
    }

    /**
     * May be null when the ad has no extensions; parseExtensions handles that case.
     */
    public final NodeList nodes;

    public VastVerificationParser(VastAd ad) {
        this(ad.extensions);
    }

    public VastVerificationParser(NodeList nodes) {
        this.nodes = nodes;
    }

    public List<Verification> parseAll() {
        return parseExtensions(nodes);
    }
}
