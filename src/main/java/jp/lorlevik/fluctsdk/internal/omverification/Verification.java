/*
 * Holds one parsed Verification element: its vendor, JavaScript resources, tracking events,
 * parameters and the error reasons found while parsing. createNativeResource turns it into an l_2
 * through createResource, which enforces the shape (exactly one resource, zero or one parameter)
 * and picks the factory method. getTrackingUrls and getNotExecutedReasons filter the tracking
 * events by event name for the calls OmSessionManager makes when a verification cannot be used.
 */
package jp.lorlevik.fluctsdk.internal.omverification;

import F3.l_2;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import jp.lorlevik.fluctsdk.shared.omsdk.AdVerificationErrorReason;

public class Verification {
    /**
     * createResource calls exactly one of these, depending on whether a single parameter is
     * present; other factories can be passed in to replace the built-in one.
     */
    public interface ResourceFactory {
        l_2 createVerificationResource(String vendorKey, URL javaScriptResourceURL, String VerificationParameters);
        l_2 createBareResource(URL javaScriptResourceURL);
    }

    public static class JavaScriptResource {
        public final String apiFramework;
        /**
         * Null means the attribute was absent, which differs from an explicit false.
         */
        public final Boolean browserOptional;
        public final URL url;

        public JavaScriptResource(String apiFramework, Boolean browserOptional, URL url) {
            this.apiFramework = apiFramework;
            this.browserOptional = browserOptional;
            this.url = url;
        }
    }

    public static class TrackingEvent {
        public final String event;
        public final String url;

        public TrackingEvent(String event, String url) {
            this.event = event;
            this.url = url;
        }
    }

    public final String vendor;
    public final List<JavaScriptResource> javaScriptResources;
    public final List<TrackingEvent> trackingEvents;
    public final List<String> verificationParameters;
    /**
     * A non-empty list makes OmSessionManager skip this verification and send its not-executed
     * tracking instead.
     */
    public final List<AdVerificationErrorReason> errorReasons;

    public l_2 createNativeResource() {
        return createResource(new ResourceFactory() {
            @Override
            public l_2 createVerificationResource(String vendorKey, URL javaScriptResourceURL, String verificationParameters) {
                h5.b_2.d(vendorKey, "VendorKey is null or empty");
                h5.b_2.c(javaScriptResourceURL, "ResourceURL is null");
                h5.b_2.d(verificationParameters, "VerificationParameters is null or empty");
                return new l_2(vendorKey, javaScriptResourceURL, verificationParameters);
            }

            @Override
            public l_2 createBareResource(URL javaScriptResourceURL) {
                h5.b_2.c(javaScriptResourceURL, "ResourceURL is null");
                // A bare resource carries neither vendor key nor parameters; both are passed as
                // null.
                return new l_2(null, javaScriptResourceURL, null);
            }
        });
    }

    /**
     * Examples: one resource and one parameter call createVerificationResource(vendor, url,
     * parameter); one resource and none call createBareResource(url); two resources, or one
     * resource with two parameters, throw IllegalArgumentException. The vendor is used only on the
     * parameter path.
     */
    public l_2 createResource(ResourceFactory factory) {
        if (hasSingleResource() == false) {
            throw new IllegalArgumentException("<JavascriptResource/> must declare as a single item.");
        }
        if (verificationParameters.size() == 1) {
            return factory.createVerificationResource(vendor, javaScriptResources.get(0).url, verificationParameters.get(0));
        } else if (verificationParameters.size() == 0){
            return factory.createBareResource(javaScriptResources.get(0).url);
        } else {
            throw new IllegalArgumentException("<VerificationParameters/> must declare as a single-item or nothing.");
        }
    }

    public Verification(String vendor,
                 List<JavaScriptResource> javaScriptResources,
                 List<TrackingEvent> trackingEvents,
                 List<String> verificationParameters,
                 List<AdVerificationErrorReason> errorReasons) {
        this.vendor = vendor;
        this.javaScriptResources = javaScriptResources;
        this.trackingEvents = trackingEvents;
        this.verificationParameters = verificationParameters;
        this.errorReasons = errorReasons;
    }

    public boolean hasSingleResource() {
        return javaScriptResources.size() == 1;
    }

    public boolean hasErrorReasons() {
        return errorReasons.size() > 0;
    }

    /**
     * Requires hasErrorReasons() to be true, or get(0) throws. Only the first reason is returned,
     * even when several unsupported resources each added one.
     */
    public AdVerificationErrorReason getErrorReason() {
        return errorReasons.get(0);
    }

    public List<String> getNotExecutedReasons() {
        return getTrackingUrls("verificationNotExecuted");
    }

    /**
     * Matches event names exactly and case-sensitively, keeping URLs in document order, duplicates
     * and empty strings included. An unknown event gives an empty list.
     */
    public final List<String> getTrackingUrls(String event) {
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < trackingEvents.size(); i++) {
            TrackingEvent trackingEvent = trackingEvents.get(i);
            if (event.equals(trackingEvent.event)) {
                urls.add(trackingEvent.url);
            }
        }
        return urls;
    }
}
