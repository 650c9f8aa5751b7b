/*
 * Builds a VAST icon model from one DOM element in its constructor. It copies attributes into
 * public fields, takes the first matching resource descendant, and collects view and click
 * tracking texts into lists.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import jp.lorlevik.fluctsdk.shared.vast.Utils;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VastIcon {
    public VastIcon(Element element) {
        program = element.getAttribute("program");

        width = Utils.tryParseFloat(element.getAttribute("width"));
        height = Utils.tryParseFloat(element.getAttribute("height"));
        xPosition = Utils.tryParseFloat((element.getAttribute("xPosition")));
        yPosition = Utils.tryParseFloat((element.getAttribute("yPosition")));
        // Duration and offset are converted with Utils.timeToMilliseconds, passing 0 as its second
        // argument.
        durationMillis = Utils.timeToMilliseconds(element.getAttribute("duration"), 0);
        offsetMillis = Utils.timeToMilliseconds(element.getAttribute("offset"), 0);

        apiFramework = element.getAttribute("apiFramework");

        pxRatio = Utils.tryParseFloat(element.getAttribute("pxratio"));

        // getElementsByTagName matches any descendant, so item(0) is the first StaticResource
        // anywhere below the icon, and null when there is none.
        Node staticResourceNode = element.getElementsByTagName("StaticResource").item(0);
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

        // Unlike CompanionAd, these tracking texts are added without validation, so every
        // IconViewTracking entry is kept in document order, whatever its text.
        iconViewTrackings = new ArrayList<>();
        NodeList iconViewTrackingNodeList = element.getElementsByTagName("IconViewTracking");
        if (iconViewTrackingNodeList.getLength() > 0) {
            for (int i = 0; i < iconViewTrackingNodeList.getLength(); i++) {
                Node item = iconViewTrackingNodeList.item(i);
                iconViewTrackings.add(item.getTextContent());
            }
        }

        // The list is created even when IconClicks is absent, so iconClickTrackings is empty
        // rather than null in that case. IconClickThrough and IconClickTracking are looked for
        // only inside the first IconClicks element.
        iconClickTrackings = new ArrayList<>();
        Node iconClicksNode = element.getElementsByTagName("IconClicks").item(0);
        if (iconClicksNode != null) {
            Element iconClicksElement = (Element) iconClicksNode;

            Node iconClickThroughNode = iconClicksElement.getElementsByTagName("IconClickThrough").item(0);
            if (iconClickThroughNode != null) {
                iconClickThrough = iconClickThroughNode.getTextContent();
            }

            NodeList iconClickTrackingNodeList = iconClicksElement.getElementsByTagName("IconClickTracking");
            for (int i = 0; i < iconClickTrackingNodeList.getLength(); i++) {
                Node item = iconClickTrackingNodeList.item(i);
                iconClickTrackings.add(item.getTextContent());
            }
        }
    }

    public String program;

    public Float width;

    public Float height;

    public Float xPosition;

    public Float yPosition;

    public Integer durationMillis;

    public Integer offsetMillis;

    public String apiFramework;

    public Float pxRatio;

    @Nullable
    public StaticResource staticResource;

    @Nullable
    public String iFrameResource;

    @Nullable
    public String htmlResource;

    /**
     * One entry per IconViewTracking element; the list is never null after construction.
     */
    public List<String> iconViewTrackings;

    public List<String> iconClickTrackings;

    /**
     * Set only from the first IconClickThrough inside the first IconClicks, so a click-through
     * placed outside IconClicks is ignored.
     */
    @Nullable
    public String iconClickThrough;
}
