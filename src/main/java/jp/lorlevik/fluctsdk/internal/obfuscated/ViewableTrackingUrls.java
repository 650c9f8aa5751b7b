/*
 * Collects viewability tracking URLs from a creative XML element into three lists, one per tag:
 * Viewable, NotViewable and ViewUndetermined. The constructor fills the lists, keeping only text
 * that StringValidator accepts. mergeWith combines another instance's lists into this one through
 * Utils.mergeLists and returns this.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import java.util.ArrayList;
import java.util.List;

import jp.lorlevik.fluctsdk.shared.vast.Utils;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ViewableTrackingUrls {
    public List<String> viewableUrls = new ArrayList<>();
    public List<String> notViewableUrls = new ArrayList<>();
    public List<String> undeterminedUrls = new ArrayList<>();

    private void collectTexts(
            Element creativeElement,
            String tagName,
            List<String> target
    ) {
        // getElementsByTagName matches descendants at any depth in document order, so matching
        // tags nested anywhere under the element are collected.
        NodeList nodes = creativeElement.getElementsByTagName(tagName);
        for (int i = 0; i < nodes.getLength(); i++) {
            String text = nodes.item(i).getTextContent();
            if (StringValidator.isValid(text)) {
                target.add(text);
            }
        }
    }

    public ViewableTrackingUrls(Element creativeElement) {

        collectTexts(creativeElement, "Viewable", viewableUrls);
        collectTexts(creativeElement, "NotViewable", notViewableUrls);
        collectTexts(creativeElement, "ViewUndetermined", undeterminedUrls);
    }

    public ViewableTrackingUrls mergeWith(ViewableTrackingUrls other) {
        Utils<String> utils = new Utils<>();
        viewableUrls = utils.mergeLists(viewableUrls, other.viewableUrls);
        notViewableUrls = utils.mergeLists(notViewableUrls, other.notViewableUrls);
        undeterminedUrls = utils.mergeLists(undeterminedUrls, other.undeterminedUrls);

        return this;
    }
}
