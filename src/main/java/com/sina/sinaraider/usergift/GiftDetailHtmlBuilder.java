/*
 * Builds HTML fragments for a gift detail page from a GiftDetailModel and fills them into a page
 * template. applyPlaceholders is the entry point: it fills three placeholders with the label
 * spans, the activation description with its links and images spliced in, and the redeem date
 * range. Each builder returns an empty string for a null model or missing data.
 */
package com.sina.sinaraider.usergift;

import android.text.TextUtils;

import com.sina.sinaraider.newshtml.NewsDetailHtml;
import com.sina.sinaraider.returnmodel.ActivateDescriptionListModel;
import com.sina.sinaraider.returnmodel.GiftDetailModel;
import com.sina.sinaraider.returnmodel.Image;

import java.util.List;

public class GiftDetailHtmlBuilder {
    /**
     * Template for one image block; [IMAGEDES] appears twice, as alt text and as caption, and
     * String.replace fills both.
     */
    private static String IMAGE_TEMPLATE = "<p class='center'><img src=\"[IMAGEPATH]\" alt=\"[IMAGEDES]\" width=\"[IMAGEWIDTH]\" height=\"[IMAGEHEIGHT]\"/><br><em>[IMAGEDES]</em></p>";

    /**
     * A null model yields an empty string, not the template with its placeholders left in.
     */
    public static String applyPlaceholders(String template, GiftDetailModel giftDetailModel) {
        if (giftDetailModel == null) {
            return "";
        }
        // The template must contain these three placeholder strings exactly as written here; any
        // that is absent leaves the template unchanged at that spot.
        return template.replace("[GIFT_LABEL]", buildLabelHtml(giftDetailModel)).replace("[GIFT_CONTNET]", buildDescriptionHtml(giftDetailModel)).replace("[GIFT_TIME]", formatRedeemTime(giftDetailModel));
    }

    /**
     * Wraps each content string in an HTML-escaped span; String.valueOf turns a null entry into
     * the text null. For content a and b<c the result is <span>a</span><span>b&lt;c</span>.
     */
    public static String buildLabelHtml(GiftDetailModel giftDetailModel) {
        if (giftDetailModel == null || giftDetailModel.getContent() == null) {
            return "";
        }
        String html = "";
        for (String label : giftDetailModel.getContent()) {
            html = html + "<span>" + TextUtils.htmlEncode(String.valueOf(label)) + "</span>";
        }
        return html;
    }

    public static String buildDescriptionHtml(GiftDetailModel giftDetailModel) {
        String html = "";
        // If content is null, the method returns ""; a missing links or images list is skipped.
        if (giftDetailModel == null || giftDetailModel.getActivateDescription() == null || giftDetailModel.getActivateDescription().getContent() == null) {
            return html;
        }
        html = giftDetailModel.getActivateDescription().getContent();
        List<ActivateDescriptionListModel> links = giftDetailModel.getActivateDescription().getLinks();
        if (links != null) {
            // Link i replaces the marker <!--URL_i--> in the description content, so list position
            // decides where each anchor lands; markers with no matching link stay as HTML
            // comments.
            for (int i = 0; i < links.size(); i++) {
                ActivateDescriptionListModel activateDescriptionListModel = links.get(i);
                String url = activateDescriptionListModel.getUrl();
                String desc = activateDescriptionListModel.getDesc();
                // An empty or null url or desc becomes an empty string, so the anchor is still
                // inserted, with an empty href or text.
                if (TextUtils.isEmpty(url)) {
                    url = "";
                }
                if (TextUtils.isEmpty(desc)) {
                    desc = "";
                }
                // For i = 0, url a?x=1&y=2 and desc Go, the marker <!--URL_0--> becomes an anchor
                // with href a?x=1&amp;y=2 and text Go.
                html = html.replace("<!--URL_" + i + "-->", "<a target=\"_Blank\" href=\"" + TextUtils.htmlEncode(url) + "\">" + TextUtils.htmlEncode(desc) + "</a>");
            }
        }
        List<Image> images = giftDetailModel.getActivateDescription().getImages();
        if (images != null) {
            for (Image image : images) {
                // indexOf gives the position of the first element equal to image; for distinct
                // images that is the loop position, which picks the <!--IMG_n--> marker.
                int indexOf = images.indexOf(image);
                String template = IMAGE_TEMPLATE;
                String imageUrl = image.getUrl();
                String imageDesc = image.getDesc();
                if (imageUrl == null) {
                    imageUrl = "";
                }
                if (imageDesc == null) {
                    imageDesc = "";
                }
                // scaleImageSize returns the scaled width at index 0 and the height at index 1;
                // both go into the template as plain integers.
                int[] scaleImageSize = NewsDetailHtml.scaleImageSize(image.getWidth(), image.getHeight());
                int width = scaleImageSize[0];
                int height = scaleImageSize[1];
                // The url and description are HTML-escaped before they fill the template, and the
                // filled block replaces its marker.
                html = html.replace("<!--IMG_" + indexOf + "-->", template.replace("[IMAGEPATH]", TextUtils.htmlEncode(imageUrl)).replace("[IMAGEDES]", TextUtils.htmlEncode(imageDesc)).replace("[IMAGEWIDTH]", "" + width).replace("[IMAGEHEIGHT]", "" + height));
            }
        }
        return html;
    }

    /**
     * Keeps only the part of each time before the first space, then picks one of three forms by
     * which ends are present; both missing gives an empty string.
     */
    public static String formatRedeemTime(GiftDetailModel giftDetailModel) {
        if (giftDetailModel == null) {
            return "";
        }
        String redeemBegin = giftDetailModel.getRedeemBegin();
        String redeemEnd = giftDetailModel.getRedeemEnd();
        if (TextUtils.isEmpty(redeemBegin) && TextUtils.isEmpty(redeemEnd)) {
            return "";
        }
        // split(" ")[0] is the text up to the first space, or the whole string if it has none; a
        // value that starts with a space yields an empty string here and is then treated as
        // missing.
        String beginDate = TextUtils.isEmpty(redeemBegin) ? "" : redeemBegin.split(" ")[0];
        redeemEnd = TextUtils.isEmpty(redeemEnd) ? "" : redeemEnd.split(" ")[0];
        if (TextUtils.isEmpty(beginDate)) {
            // Only the end is known, so fixed text goes before and after the end date.
            return "\u81f3" + redeemEnd + "\u7ed3\u675f";
        }
        if (TextUtils.isEmpty(redeemEnd)) {
            // Only the begin is known, so fixed text goes before and after the begin date.
            return "\u81ea" + beginDate + "\u5f00\u59cb";
        }
        // Both ends are known: begin date, then the same joining text used before the end date in
        // the end-only form, then end date.
        return beginDate + "\u81f3" + redeemEnd;
    }
}
