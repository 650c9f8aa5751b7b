/*
 * Reads one VAST creative DOM element into public fields: resources, ad parameters, non-linear
 * click-through and click-tracking URLs, and tracking URLs grouped by event name. Each
 * single-valued field takes the first matching descendant at any depth and stays null when the tag
 * is absent. The click-tracking list and the tracking map are always created, possibly empty.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VastCreative2 {
    @Nullable
    public StaticResource staticResource;

    @Nullable
    public String iframeResource;
    @Nullable
    public String htmlResource;
    @Nullable
    public Node adParameters;
    public String clickThroughUrl;
    public List<String> clickTrackingUrls;
    public Map<String, List<String>> trackingEventUrls;

    public VastCreative2(Element creativeElement) {
        // <StaticResource>
        NodeList list =  creativeElement.getElementsByTagName("StaticResource");
        // item(0) returns null for an empty NodeList, which the null checks below rely on.
        Node node = list.item(0);
        if (node != null) {
            staticResource = new StaticResource((Element) node);
        }

        // IFrameResource
        node = creativeElement.getElementsByTagName("IFrameResource").item(0);
        if (node != null) {
            iframeResource = node.getTextContent();
        }

        // HTMLResource
        node = creativeElement.getElementsByTagName("HTMLResource").item(0);
        if (node != null) {
            htmlResource = node.getTextContent();
        }

        // <AdParameters>
        adParameters = creativeElement.getElementsByTagName("AdParameters").item(0);

        // NonLinearClickThrough
        node = creativeElement.getElementsByTagName("NonLinearClickThrough").item(0);
        if (node != null) {
            clickThroughUrl = node.getTextContent();
        }

        // NonlinearClickTracking
        clickTrackingUrls = new ArrayList<>();
        list = creativeElement.getElementsByTagName("NonLinearClickTracking");
        for (int i = 0; i < list.getLength(); i++) {
            Node clickTrackingNode = list.item(i);
            String url = clickTrackingNode.getTextContent();
            // Only URLs accepted by StringValidator.isValid are kept, in document order.
            if (StringValidator.isValid(url)) {
                clickTrackingUrls.add(url);
            }
        }

        // TrackingEvents
        trackingEventUrls = new HashMap<>();
        // Only the first TrackingEvents element is read; Tracking elements inside any later one
        // are ignored.
        Node trackingEvents = creativeElement.getElementsByTagName("TrackingEvents").item(0);
        if (trackingEvents != null) {
            Element trackingEventsElement = (Element) trackingEvents;
            NodeList tracking = trackingEventsElement.getElementsByTagName("Tracking");
            for (int i = 0; i < tracking.getLength(); i++) {
                Element trackingElement = (Element) tracking.item(i);
                String url = trackingElement.getTextContent();
                if (url == null || !StringValidator.isValid(url)) {
                    continue;
                }

                // URLs are grouped by the event attribute in document order, so two valid Tracking
                // elements with event start give the list [first, second] under the key start.
                String key = trackingElement.getAttribute("event");
                List<String> urls = trackingEventUrls.get(key);
                if (urls == null) {
                    urls = new ArrayList<>();
                    trackingEventUrls.put(key, urls);
                }
                urls.add(url);
            }
        }
    }
}
