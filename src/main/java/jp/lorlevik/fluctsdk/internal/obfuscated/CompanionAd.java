/*
 * Builds a companion ad model from one DOM element of a VAST document by copying its attributes
 * and the text of selected descendant elements into public fields. Everything is read once in the
 * constructor. Numeric attributes go through Utils.tryParseFloat. Each single resource comes from
 * the first matching descendant. Repeated tracking elements are collected either into a list or
 * into lists grouped by event.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.lorlevik.fluctsdk.shared.vast.Utils;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CompanionAd {

    /**
     * Leaves every field unset, including the list and the map that the element constructor always
     * creates.
     */
    private CompanionAd() {
    }

    public CompanionAd (Element element) {
        width = Utils.tryParseFloat(element.getAttribute("width"));
        height = Utils.tryParseFloat(element.getAttribute("height"));
        companionId = element.getAttribute("id");
        assetWidth = Utils.tryParseFloat(element.getAttribute("assetWidth"));
        assetHeight = Utils.tryParseFloat(element.getAttribute("assetHeight"));
        expandedWidth = Utils.tryParseFloat(element.getAttribute("expandedWidth"));
        expandedHeight = Utils.tryParseFloat(element.getAttribute("expandedHeight"));
        apiFramework = element.getAttribute("apiFramework");
        adSlotId = element.getAttribute("adslotID");
        pxRatio = Utils.tryParseFloat(element.getAttribute("pxratio"));

        // getElementsByTagName searches all descendants, not only direct children, and item(0)
        // returns null for an empty list. So the first StaticResource in document order is used,
        // and a missing one leaves staticResource null.
        NodeList staticResources = element.getElementsByTagName("StaticResource");
        Node staticResourceNode = staticResources.item(0);
        if (staticResourceNode != null) {
            Element staticResourceElement = (Element) staticResourceNode;
            staticResource = new StaticResource(staticResourceElement);
        }

        Node iframeResourceNode = element.getElementsByTagName("IFrameResource").item(0);
        if (iframeResourceNode != null) {
            iFrameResource = iframeResourceNode.getTextContent();
        }

        Node htmlResourceNode = element.getElementsByTagName("HTMLResource").item(0);
        if (htmlResourceNode != null) {
            htmlResource = htmlResourceNode.getTextContent();
        }

        // Kept as the raw DOM node rather than its text, so a caller can still read its attributes
        // or child markup.
        adParameters = element.getElementsByTagName("AdParameters").item(0);

        Node altTextNode = element.getElementsByTagName("AltText").item(0);
        if (altTextNode != null) {
            altText = altTextNode.getTextContent();
        }

        Node companionClickThroughNode = element.getElementsByTagName("CompanionClickThrough").item(0);
        if (companionClickThroughNode != null) {
            companionClickThrough = companionClickThroughNode.getTextContent();
        }

        // Only click tracking texts that pass StringValidator.isValid are kept, in document order;
        // rejected entries are dropped without notice.
        companionClickTrackings = new ArrayList<>();
        NodeList companionClickTrackingsNode = element.getElementsByTagName("CompanionClickTracking");
        for (int i = 0; i < companionClickTrackingsNode.getLength(); i++) {
            Node item = companionClickTrackingsNode.item(i);
            String companionClickTracking = item.getTextContent();
            if (StringValidator.isValid(companionClickTracking)) {
                companionClickTrackings.add(companionClickTracking);
            }
        }

        // Each Tracking text is appended to the list for its event attribute, and that list is
        // created on first use. For example, two Tracking elements with event "creativeView" yield
        // one key that maps to both texts in document order, and duplicates are kept.
        trackingEvents = new HashMap<>();
        Node trackingEventsNode = element.getElementsByTagName("TrackingEvents").item(0);
        if (trackingEventsNode != null) {
            Element trackingEventsElement = (Element) trackingEventsNode;
            NodeList trackingNodeList = trackingEventsElement.getElementsByTagName("Tracking");
            for (int i = 0; i < trackingNodeList.getLength(); i++) {
                Element trackingElement = (Element) trackingNodeList.item(i);
                String trackingEvent = trackingElement.getTextContent();
                // Entries whose text is null or fails StringValidator are skipped before the event
                // attribute is read, so an empty list is never put into the map.
                if (trackingEvent == null || !StringValidator.isValid(trackingEvent)) {
                    continue;
                }
                String event = trackingElement.getAttribute("event");
                List<String> eventTrackings = trackingEvents.get(event);
                if (eventTrackings == null) {
                    eventTrackings = new ArrayList<>();
                    trackingEvents.put(event, eventTrackings);
                }
                eventTrackings.add(trackingEvent);
            }
        }
    }

    public Float width;

    public Float height;

    @Nullable
    public String companionId;

    public Float assetWidth;

    public Float assetHeight;

    public Float expandedWidth;

    public Float expandedHeight;

    @Nullable
    public String apiFramework;

    @Nullable
    public String adSlotId;

    public Float pxRatio;

    @Nullable
    public StaticResource staticResource;

    @Nullable
    public String iFrameResource;

    @Nullable
    public String htmlResource;


    @Nullable
    public Node adParameters;

    @Nullable
    public String altText;

    @Nullable
    public String companionClickThrough;

    @NonNull
    public List<String> companionClickTrackings;

    /** Tracking URLs grouped by their "event" attribute. */
    @NonNull
    public Map<String, List<String>> trackingEvents;
}
