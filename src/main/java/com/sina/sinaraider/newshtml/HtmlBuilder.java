package com.sina.sinaraider.newshtml;

import android.content.Context;
import android.text.TextUtils;

import com.sina.sinaraider.returnmodel.AnswerDetailModel;
import com.sina.sinaraider.returnmodel.ImageModel;
import com.sina.sinaraider.usercredit.MouldManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the answer page from its template (the slot [ANSWERCONTENT]): the answer's content, each
 * image placeholder (ImageModel.img_id) made the image ImageID_n, which shows the default image
 * until the image is fetched. The template turns a tap on an image into a link back to the app:
 * "?SNImgTag=ImageID_n", or "?error&ImageID_n" once the image failed.
 */
public class HtmlBuilder {

	public static String buildAnswerHtml(Context context, String mould, AnswerDetailModel answer) {
		// A null content still fills the slot, with an empty text.
		String content = answer.getContent() == null ? "" : answer.getContent();
		List<ImageModel> images = answer.getAttribute() == null ? null : answer.getAttribute().getImages();
		for (int i = 0; images != null && i < images.size(); i++) {
			ImageModel image = images.get(i);
			// Images without an id are skipped, but i still advances, so ImageID_n always matches
			// the image's position in the list.
			if (image != null && !TextUtils.isEmpty(image.getImg_id())) {
				int[] size = getImageSize(context, image.getWidth(), image.getHeight());
				// Every occurrence of the placeholder is replaced. Each image is named by its
				// index, which is the id that tap links carry.
				content = content.replace(image.getImg_id(), "<img id=\"ImageID_" + i + "\" src=\"file://"
						+ MouldManager.getInstance().getDefaultImageUri() + "\" width=\"" + size[0] + "px\" height=\""
						+ size[1] + "px\" onclick=\"tapImage(this.id)\">");
			}
		}
		return mould.replace("[ANSWERCONTENT]", content);
	}

	/**
	 * The size (CSS pixels) an image of this size takes in the page: as it is, or shrunk to the
	 * page's width; an image of unknown size takes the page's width.
	 */
	public static int[] getImageSize(Context context, int width, int height) {
		// Measured in CSS pixels: a 1080px screen at density 3 is 360 wide, and less 20 that gives
		// 340.
		int pageWidth = (int) (ScreenUtils.getScreenSize(context)[0] / context.getResources().getDisplayMetrics().density) - 20;
		int shownWidth = width <= 0 ? pageWidth : Math.min(width, pageWidth);
		// An unknown height gives half the width; otherwise the ratio is kept. For example,
		// 680x400 shrunk to 340 wide gives 200 high.
		int shownHeight = width <= 0 || height <= 0 ? shownWidth / 2 : shownWidth * height / width;
		return new int[] { shownWidth, shownHeight };
	}

	/**
	 * The script that marks the image of this id with the state (loading, error).
	 */
	public static String buildImageStateJs(String id, String state) {
		// The id and state are put into quotes as they are, so neither may contain a single quote.
		return "document.getElementById('" + id + "').className='" + state + "'";
	}

	/**
	 * The parameters of a link's query (name=value joined by &).
	 */
	public static Map<String, String> parseUrlParams(String query) {
		Map<String, String> params = new HashMap<String, String>();
		// Values are not URL-decoded, and a later duplicate name overwrites an earlier one. For
		// example, "error&ImageID_3" gives error="" and ImageID_3="".
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			params.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
		}
		return params;
	}
}
