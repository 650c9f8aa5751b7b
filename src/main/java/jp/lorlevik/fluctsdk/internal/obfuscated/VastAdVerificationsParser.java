/*
 * Extracts ad verification entries from a VAST ad's extension nodes into AdVerificationData
 * objects. getVerifications walks the extension list and keeps only <Extension
 * type="AdVerifications"> nodes. It descends into their <AdVerifications> children and parses each
 * <Verification> into a vendor, script resources, tracking events, parameters and errors. Unknown
 * or incomplete nodes are skipped rather than reported, while a script resource whose apiFramework
 * is not "omid" adds a NOT_SUPPORTED error instead of a resource. The only state is the extension
 * list, so each getVerifications call parses it again.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import jp.lorlevik.fluctsdk.internal.obfuscated.AdVerificationData.JavaScriptResource;
import jp.lorlevik.fluctsdk.internal.obfuscated.AdVerificationData.TrackingEvent;
import jp.lorlevik.fluctsdk.shared.omsdk.AdVerificationErrorReason;
import jp.lorlevik.fluctsdk.shared.vast.VastAd;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class VastAdVerificationsParser {
    /**
     * Only this api framework value is accepted for script resources.
     */
    private enum VerificationVendor {
        OMID("omid");

        final String value;

        VerificationVendor(@NonNull String value) {
            this.value = value;
        }
    }

    @Nullable
    private final NodeList extensions;

    @NonNull
    List<AdVerificationData> getVerifications() {
        return parseExtensions(this.extensions);
    }

    /**
     * Takes the extension list from the VastAd; a null list later gives an empty list of
     * verifications.
     */
    VastAdVerificationsParser(@NonNull VastAd vastAd) {
        this(vastAd.extensions);
    }

    private VastAdVerificationsParser(@Nullable NodeList extensions) {
        this.extensions = extensions;
    }

    @NonNull
    private static List<AdVerificationData> parseExtensions(@Nullable NodeList extensions) {
        List<AdVerificationData> verifications = new ArrayList<>();

        if (extensions == null) {
            return verifications;
        }

        for (int i = 0; i < extensions.getLength(); i++) {
            Node node = extensions.item(i);
            List<AdVerificationData> extracted = parseExtension(node);
            if (extracted == null) {
                continue;
            }
            verifications.addAll(extracted);
        }

        return verifications;
    }

    /**
     * Returns null for any node that is not an Extension with type AdVerifications, so the caller
     * can pass every extension. Example: <Extension
     * type="AdVerifications"><AdVerifications><Verification
     * vendor="v">…</Verification></AdVerifications></Extension> yields one entry, and type="other"
     * yields null.
     */
    @Nullable
    private static List<AdVerificationData> parseExtension(@NonNull Node node) {
        if (!"Extension".equals(node.getNodeName())) {
            return null;
        }

        NamedNodeMap attr = node.getAttributes();
        Node type = attr.getNamedItem("type");

        if (type == null ||
                !"AdVerifications".equals(type.getNodeValue())) {
            return null;
        }

        List<AdVerificationData> verifications = new ArrayList<>();

        // TODO: check it's ordered series verifications, or not
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);

            // Every AdVerifications child is read, and its verifications are appended in document
            // order.
            if (!"AdVerifications".equals(child.getNodeName())) {
                continue;
            }

            NodeList leaves = child.getChildNodes();
            for (int j = 0; j < leaves.getLength(); j++) {
                Node leaf = leaves.item(j);

                AdVerificationData parsed = parseVerification(leaf);

                if (parsed == null) {
                    continue;
                }

                verifications.add(parsed);
            }
        }

        return verifications;
    }

    @Nullable
    private static AdVerificationData parseVerification(@NonNull Node node) {
        if (!"Verification".equals(node.getNodeName())) {
            return null;
        }

        NamedNodeMap attr = node.getAttributes();
        Node vendor = attr.getNamedItem("vendor");

        // A Verification without a vendor attribute is dropped whole, whatever its children hold.
        if (vendor == null) {
            return null;
        }

        List<JavaScriptResource> javaScriptResources = new ArrayList<>();
        List<TrackingEvent> trackingEvents = new ArrayList<>();
        List<String> params = new ArrayList<>();
        List<AdVerificationErrorReason> errors = new ArrayList<>();

        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);

            // Children with other names are ignored. Each recognized name may repeat, and every
            // occurrence is collected, which is how createScriptResource can later see more than
            // one resource or parameter.
            switch (child.getNodeName()) {
                case "JavaScriptResource":
                    JavaScriptResource parsed = parseJavaScriptResource(child);

                    // A JavaScriptResource without apiFramework or with an empty or malformed URL
                    // is dropped without recording an error.
                    if (parsed == null) {
                        break;
                    }

                    // Example: apiFramework="omid" adds the resource, while any other value adds
                    // NOT_SUPPORTED to errors and no resource.
                    if (VerificationVendor.OMID.value.equals(parsed.apiFramework)) {
                        javaScriptResources.add(parsed);
                        // Moves on to the next child, with the same effect as break here.
                        continue;
                    }

                    errors.add(AdVerificationErrorReason.NOT_SUPPORTED);
                    break;

                case "TrackingEvents":
                    NodeList leaves = child.getChildNodes();

                    // Only Tracking children with an event attribute are kept, in order.
                    for (int j = 0; j < leaves.getLength(); j++) {
                        Node leaf = leaves.item(j);

                        TrackingEvent parsedTracking = parseTrackingEvent(leaf);

                        if (parsedTracking == null) {
                            continue;
                        }

                        trackingEvents.add(parsedTracking);
                    }

                    break;

                case "VerificationParameters":
                    // only the text of the first child node is taken
                    if (child.hasChildNodes()) {
                        params.add(child.getFirstChild().getNodeValue());
                    }
                    break;
            }
        }

        // Built even when every list is empty; callers decide what to do through hasErrors and
        // hasSingleScriptResource.
        return new AdVerificationData(
                vendor.getNodeValue(),
                javaScriptResources,
                trackingEvents,
                params,
                errors
        );
    }

    /**
     * Returns null when apiFramework is missing or the URL is empty or malformed.
     */
    @Nullable
    private static JavaScriptResource parseJavaScriptResource(@NonNull Node node) {
        NamedNodeMap attr = node.getAttributes();

        Node apiFramework = attr.getNamedItem("apiFramework");

        if (apiFramework == null) {
            return null;
        }

        Node bo = attr.getNamedItem("browserOptional");
        Boolean browserOptional = null;

        if (bo != null) {
            // Boolean.valueOf gives true only for "true" in any letter case and false for any
            // other value; a missing attribute stays null.
            browserOptional = Boolean.valueOf(bo.getNodeValue());
        }

        URL url;
        try {
            // Whitespace around the element text is trimmed before the URL is parsed.
            url = new URL(node.getTextContent().trim());
        } catch (MalformedURLException e) {
            // A malformed URL drops only this resource.
            return null;
        }

        return new JavaScriptResource(
                apiFramework.getNodeValue(),
                browserOptional,
                url
        );
    }

    /**
     * Returns null for nodes not named Tracking, such as whitespace text between elements, and for
     * Tracking without an event attribute.
     */
    @Nullable
    private static TrackingEvent parseTrackingEvent(@NonNull Node node) {
        if (!node.getNodeName().equals("Tracking")) {
            return null;
        }

        NamedNodeMap attr = node.getAttributes();
        Node event = attr.getNamedItem("event");

        if (event == null) {
            return null;
        }

        // The URL is taken from the value of the first child node, normally its text.
        Node firstChild = node.getFirstChild();

        // Empty <Tracking/> is allowed
        return new TrackingEvent(
                event.getNodeValue(),
                firstChild != null ? firstChild.getNodeValue() : ""
        );
    }
}
