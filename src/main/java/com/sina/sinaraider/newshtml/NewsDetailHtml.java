/*
 * Builds the HTML for a detail page by filling the bracketed keys of a page template with the
 * fields of a RaiderDetailInfoModel. fillNewsTemplate is the entry point. It gets the body from
 * buildContentHtml, which converts line breaks and then swaps numbered comment markers such as
 * <!--IMG_0--> for image, image-group and video snippets made from the static templates. It then
 * fills in the title, relative time, source, up to three related links, text size and share block.
 * The snippets keep src keys such as [ImageID_0] that are not filled here, except for the
 * error-video poster. scaleImageSize sizes images and video boxes against the screen width.
 */
package com.sina.sinaraider.newshtml;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.sina.engine.base.core.EngineManager;
import com.sina.sinaraider.constant.PrefConstant;
import com.sina.sinaraider.returnmodel.RaiderDetailInfoAttributeImageGroupModel;
import com.sina.sinaraider.returnmodel.RaiderDetailInfoAttributeImageModel;
import com.sina.sinaraider.returnmodel.RaiderDetailInfoAttributeModel;
import com.sina.sinaraider.returnmodel.RaiderDetailInfoAttributeNewsModel;
import com.sina.sinaraider.returnmodel.RaiderDetailInfoAttributeVedioModel;
import com.sina.sinaraider.returnmodel.RaiderDetailInfoModel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description:新闻详情数据类
 * 
 */
public class NewsDetailHtml {
	/**
	 * Filling [IMAGEURLID] also rewrites the nested "[[IMAGEURLID]]", so the src becomes a key
	 * such as "[ImageID_0]". The size keys are filled only when the height is positive.
	 * [GROUPHIDE] and [ImageCount] are filled only for image groups.
	 */
	public static String IMAGE_TEMPLATE = "<div class=\"pic_article\"><div class=\"bigphoto\" style =\"width:[realImageWidth]px;height:[realImageHeight]px\"><div class=\"img_box\" style=\"height:[realImageHeight]px;\"><img id=\"[IMAGEURLID]\" " + "src=\""
			+ "[[IMAGEURLID]]"
			+ "\" "
			+ "onerror=\"this.style.display='none'\" onload=\"this.style.display='inline'\" />"
			+ "</div><div class=\"bg\"></div><span data-hide=\"[GROUPHIDE]\" class=\"icon\">[ImageCount]</span></div><div class=\"pic_article_mate\" id=\"[IMAGEURLID]_description\">[IMGDESCRIPTION]</div></div>";

	/**
	 * Same layout as IMAGE_TEMPLATE, but with the gifphoto class. Its onload also resets the box
	 * height to auto, so the fixed height lasts only until the image loads.
	 */
	public static String GIF_TEMPLATE = "<div class=\"pic_article\"><div class=\"gifphoto\" style =\"width:[realImageWidth]px;height:[realImageHeight]px\"><div class=\"img_box\" style=\"height:[realImageHeight]px;\"><img id=\"[IMAGEURLID]\" " + "src=\""
			+ "[[IMAGEURLID]]"
			+ "\" "
			+ "onerror=\"this.style.display='none'\" onload=\"this.style.display='inline';this.parentNode.style.height='auto'\" />"
			+ "</div><div class=\"bg\"></div><span data-hide=\"[GROUPHIDE]\" class=\"icon\">[ImageCount]</span></div><div class=\"pic_article_mate\" id=\"[IMAGEURLID]_description\">[IMGDESCRIPTION]</div></div>";

	/**
	 * Filling [VIDEOTAGID] turns the background url into a key such as "[video_poster_0]".
	 */
	public static String VIDEO_TEMPLATE = "<div class=\"video_box\" id=\"[VIDEOTAGID]\" style=\"background:#eaeaea url('[[VIDEOTAGID]]') top left no-repeat;background-size:cover;width:[VIDEOWIDTH]px;height:[VIDEOHEIGHT]px;\" data-video=\"[VIDEOURL]\"><div class=\"video_box_inner\"></div><div class=\"cover\"></div></div>";
	
	public static String CARD_TEMPLATE = "<div class='down_card' data-card='[CARD_ID]'><img id=\"[CARD_ID]\" "
			+ "" + "src=\"" + "[[CARD_ID]]" + "\" " + "class=\"imgtip\" width=\"25%\"/><ul class=\"game_des\" >"  +
					"<li>[CARD_TITLE]</li><li>CGWR:<i class=\"f_red\">[CARD_SCORCE]</i>分</li><li><em>[CARD_TYPE]</em><em>[CARD_PRICE]</em><em>[CARD_SIZE]</em></li>" +
							"</ul>[CARD_DOWNLOAD_STYLE]</div>";
	
	public static String DOWNLOAD_TIP_TEMPLATE = "<img class=\"downtip\" src=\"[CARD_DOWNLOAD_ICON]\"/>";
	
	public static String SHARE_TEMPLATE = "<div class=\"share\"><div class=\"text\">分享到</div>"
			+ "<ul class=\"ullist\"><li id=\"shareWB\"><img src=\"file:///android_asset/news_detail_mould/share_sinaweibo.png\"><span>新浪微博</span></li><li id=\"shareWX\"><img src=\"file:///android_asset/news_detail_mould/share_weixin.png\"><span>微信好友</span></li><li id=\"shareS\"><img src=\"file:///android_asset/news_detail_mould/share_weixin_friend.png\"><span>微信朋友圈</span></li><li id=\"shareQQ\"><img src=\"file:///android_asset/news_detail_mould/share_tencentqq.png\"><span>QQ好友</span></li></ul></div>";
	
	/**
	 * Passed as vType to insertVideos, where they pick the element id prefix and the marker name.
	 */
	public static int ERROR_VIDEO = 0;
	public static int NORMAL_VIDEO = 1;
	public static int YOUKU_VIDEO = 2;

	
	/**
	 * A URL counts as a GIF when its path ends in ".gif", whatever the case; "gif" elsewhere in the
	 * path or in the query doesn't count.
	 */
	public static boolean isGif(String url){
		if(TextUtils.isEmpty(url)){
			return false;
		}
			
		String path = Uri.parse(url).getPath();
		return path != null && path.toLowerCase().endsWith(".gif");
	}
	
	public static String convertLineBreaks(String source) {
		// Only the exact "<br/>" form is converted. Each one becomes an opening paragraph tag.
		return source.replace("<br/>", "<p class=\"sina_t\">");
	}
	
	public static String buildRelateNewsHtml(List<RaiderDetailInfoAttributeNewsModel> relateNews){
		String recommendNews = "<h2 class=\"h2_tag\"><span>相关攻略</span></h2><ul class=\"newsitem\">";
		for (RaiderDetailInfoAttributeNewsModel raiderDetailInfoAttributeNewsModel : relateNews) {
			// indexOf returns the first equal element, so equal entries share an index and element
			// ids.
			int index = relateNews.indexOf(raiderDetailInfoAttributeNewsModel);
			String itemId = "RecommendTagAID_" + index;
			String linkId = "RecommendTagLiID_" + index;
			String newsMessage = raiderDetailInfoAttributeNewsModel.getAbstitle();
			if(TextUtils.isEmpty(newsMessage)){
				newsMessage = "";
			}
			// Escaped so that quotes or angle brackets in a title can't close the title attribute
			// or open a tag.
			newsMessage = TextUtils.htmlEncode(newsMessage);
			recommendNews += "<li id=\"" + itemId + "\"><a id=\"" + linkId + "\" title=\"" + newsMessage + "\">"
			+ "<em></em>" + newsMessage + "</a></li>";
		}
		recommendNews += "</ul>";
		return recommendNews;
	}

	
	public static String insertImages(String newsContent, List<RaiderDetailInfoAttributeImageModel> images){
		// A null list leaves the content unchanged; buildContentHtml chains these calls.
		if(images==null){
			return newsContent;
		}
		
		for (RaiderDetailInfoAttributeImageModel img : images) {
			// Marker n pairs with the image at index n of the list.
			int index = images.indexOf(img);
			String template = "<!--IMG_" + index + "-->";
            String replaceTo = isGif(img.getUrl()) ? GIF_TEMPLATE : IMAGE_TEMPLATE;
			replaceTo = replaceTo.replace("[IMAGEURLID]", "ImageID_" + index);
			if(TextUtils.isEmpty(img.getDesc())){
				// Writes the empty description back into the model.
				img.setDesc("");
			}
			replaceTo = replaceTo.replace("[IMGDESCRIPTION]", TextUtils.htmlEncode(img.getDesc()));
			// With a height of 0 or less, the [realImageWidth] and [realImageHeight] keys stay
			// literal in the style.
			if (img.getHeight() > 0){
				int[] imgSize = scaleImageSize(img.getWidth(), img.getHeight());
				replaceTo = replaceTo.replace("[realImageWidth]", "" + imgSize[0]);
				replaceTo = replaceTo.replace("[realImageHeight]", "" + imgSize[1]);
			}
			
			// String.replace swaps every copy of the marker, not just the first.
			newsContent = newsContent.replace(template, replaceTo);
		}
	    		
		return newsContent;
	}
	
	// 用每个图集的第一张图片替换正文中的图集占位符
	public static String insertImageGroups(String newsContent, List<RaiderDetailInfoAttributeImageGroupModel> images){
		// A null list leaves the content unchanged, the same as in insertImages.
		if(images==null){
			return newsContent;
		}
		
		for (RaiderDetailInfoAttributeImageGroupModel imgModel : images) {
			
			int index = images.indexOf(imgModel);			
			
			List<RaiderDetailInfoAttributeImageModel> imgList = imgModel.getList();
			// A group with a null list, or with only null entries, is skipped.
			if(imgList==null){
				continue;
			}
			
			
			RaiderDetailInfoAttributeImageModel img = null;
			
			// The first non-null entry stands for the whole group.
			for (RaiderDetailInfoAttributeImageModel candidate : imgList) {
				if(candidate!=null){
					img = candidate;
					break;
				}
			}
			
			if(img==null){
				continue;
			}
			
			String template = "<!--IMGGROUP_" + index + "-->";
            String replaceTo = isGif(img.getUrl()) ? GIF_TEMPLATE : IMAGE_TEMPLATE;
            replaceTo = replaceTo.replace("[IMAGEURLID]", "ImageGroupID_" + index);
            
            if(TextUtils.isEmpty(img.getDesc())){
            	img.setDesc("");
            }
            
            replaceTo = replaceTo.replace("[IMGDESCRIPTION]", TextUtils.htmlEncode(img.getDesc()));
			
			if (img.getHeight() > 0){
				int[] imgSize = scaleImageSize(img.getWidth(), img.getHeight());
				replaceTo = replaceTo.replace("[realImageWidth]", "" + imgSize[0]);
				replaceTo = replaceTo.replace("[realImageHeight]", "" + imgSize[1]);
			}
			
			// Always true here, because a non-null entry was found above. Each group shows the
			// "图集" label.
			if(imgList.size()>0){
				replaceTo = replaceTo.replace("[GROUPHIDE]", "show");
				replaceTo = replaceTo.replace("[ImageCount]", "图集");
			}	       
			
			newsContent = newsContent.replace(template, replaceTo);
		}
	    		
		return newsContent;
	}
	
	public static String insertVideos(String newsContent, List<RaiderDetailInfoAttributeVedioModel> videos, int vType){
		if(videos==null){
			return newsContent;
		}
		
		for (RaiderDetailInfoAttributeVedioModel video : videos) {
			int index = videos.indexOf(video);
			String replaceTo = VIDEO_TEMPLATE;
			
			if(ERROR_VIDEO==vType){
				replaceTo = replaceTo.replace("[VIDEOTAGID]", "error_video_poster_" + index);
			}else if(NORMAL_VIDEO==vType){				
				replaceTo = replaceTo.replace("[VIDEOTAGID]", "video_poster_" + index);			
			}else if(YOUKU_VIDEO==vType){				
				replaceTo = replaceTo.replace("[VIDEOTAGID]", "youku_video_poster_" + index);			
			}
			
			// A fixed 280x210 box scaled to the screen. On a screen 300 wide, 280 >= 260, so the
			// box becomes 260 wide and 260*210/280 = 195 high.
			int width = 280;
			int height = 210;
			
			int[] imgSize = scaleImageSize(width, height);
			width = imgSize[0];
			height = imgSize[1];
			replaceTo = replaceTo.replace("[VIDEOWIDTH]", "" + width);
			replaceTo = replaceTo.replace("[VIDEOHEIGHT]", "" + height);
			
			if(ERROR_VIDEO==vType){
				// Only error videos get a poster here, an asset icon under the
				// "[error_video_poster_n]" key.
				replaceTo = replaceTo.replace("[error_video_poster_" + index + "]", "file:///android_asset/news_detail_mould/error_video_icon.png");
			}
			
			String video_url = video.getVideo_url();
			if(TextUtils.isEmpty(video_url)){
				video_url = "";
			}
			
			replaceTo = replaceTo.replace("[VIDEOURL]", TextUtils.htmlEncode(video_url));
			
			
			// The marker is VIDEO_n for normal videos, ERRORVIDEOS_n for error videos and
			// YOUKUVIDEOS_n for Youku videos. Any other vType leaves [VIDEOTAGID] unfilled and
			// uses VIDEO_n.
			String template = "<!--VIDEO_" + index + "-->";
			
			if(ERROR_VIDEO==vType){
				template = "<!--ERRORVIDEOS_" + index + "-->";
			}else if(YOUKU_VIDEO==vType){
				template = "<!--YOUKUVIDEOS_" + index + "-->";
			}
		
			newsContent = newsContent.replace(template, replaceTo);
		}

		return newsContent;
	}
	
	
	public static String buildContentHtml(RaiderDetailInfoModel newsModel) {

		String newsDetail = "";
		
		// A null model or a null attribute gives "", even when content exists.
		if(newsModel!=null&&newsModel.getAttribute()!=null){
			newsDetail = newsModel.getContent();
			newsDetail = convertLineBreaks(newsDetail);
			RaiderDetailInfoAttributeModel attributeModel = newsModel.getAttribute();
			
			// Order matters. A null list at any step below leaves the content as it is.
			if (attributeModel != null) {
				newsDetail = insertImages(newsDetail, attributeModel.getImages());
				
				newsDetail = insertImageGroups(newsDetail, attributeModel.getImgGroup());
				
				newsDetail = insertVideos(newsDetail, attributeModel.getVideos(), NORMAL_VIDEO);
				
				newsDetail = insertVideos(newsDetail, attributeModel.getErrorVideos(), ERROR_VIDEO);
				
				newsDetail = insertVideos(newsDetail, attributeModel.getYoukuVideos(), YOUKU_VIDEO);
			}
		}

		return newsDetail;
	}
	
	
	public static String fillNewsTemplate(Context context ,String newsTemplate,RaiderDetailInfoModel newsModel){
		// newsModel must not be null. buildContentHtml allows null, but the getters below would
		// throw.
		String mainContents = buildContentHtml(newsModel);
		String newsTitle = newsModel.getAbstitle();
		String dateText = newsModel.getUpdateTime();
		String newsSource = newsModel.getSource();
		String recommendNewsArticles = "";
		List<RaiderDetailInfoAttributeNewsModel> recommendNews = newsModel.getRelateNews();
		if(recommendNews!=null && recommendNews.size()>0){
			// Related links are capped at the first three entries.
			if(recommendNews.size()>3){
				List<RaiderDetailInfoAttributeNewsModel> threeNews = new ArrayList<RaiderDetailInfoAttributeNewsModel>();
				for (int ii = 0; ii < 3; ii++) {
					threeNews.add(recommendNews.get(ii));
				}
				recommendNewsArticles = buildRelateNewsHtml(threeNews);
			}else{
				recommendNewsArticles = buildRelateNewsHtml(recommendNews);
			}
		}
		if(TextUtils.isEmpty(newsSource)){
			newsSource="";
		}
		
		if(TextUtils.isEmpty(dateText)){
			dateText = "";
		}else{
			// An updateTime that fails to parse comes back as "刚刚", because the parser returns 0.
			dateText = DateTimeUtils.relativeTimeFromString(dateText);
		}
		
		if(TextUtils.isEmpty(newsTitle)){
			newsTitle = "";
		}
		
		if(TextUtils.isEmpty(mainContents)){
			mainContents = "";
		}
		
		if(TextUtils.isEmpty(recommendNewsArticles)){
			recommendNewsArticles = "";
		}
		
		newsTemplate = newsTemplate.replace("[NEWSTITLE]", TextUtils.htmlEncode(newsTitle));
		newsTemplate = newsTemplate.replace("[NEWSTIME]", TextUtils.htmlEncode(dateText));
		newsTemplate = newsTemplate.replace("[NEWSSOURCE]", "<span class=\"newsource\">" + TextUtils.htmlEncode(newsSource) + "</span>");
		// The body goes in as raw HTML, unlike the title, time and source, which are escaped
		// above.
		newsTemplate = newsTemplate.replace("[NEWSCONTENTS]", mainContents);
		newsTemplate = newsTemplate.replace("[NEWSRECOMMENDED]", recommendNewsArticles);
		// The text size chosen in the text settings, as the label of its CSS class.
		int textSize = context.getSharedPreferences(PrefConstant.textSizeSettingFile, Context.MODE_PRIVATE)
				.getInt(PrefConstant.textSizeSettingValue, PrefConstant.defaultTextSizeIndex);
		// The stored index must lie within textSizeLabels, or the array access throws.
		newsTemplate = newsTemplate.replace("[FONTSIZE]", PrefConstant.textSizeLabels[textSize]);
		newsTemplate = newsTemplate.replace("[Font]", "HelveticaNeue");
		newsTemplate = newsTemplate.replace("[HTMLImgPath]", "file:///android_asset/news_detail_mould/");
		newsTemplate = newsTemplate.replace("[SHARE]", SHARE_TEMPLATE);

		return newsTemplate;
	}
	
	
	public static HashMap<String, String> parseQueryString(String query) {
		HashMap<String, String> values = new HashMap<String, String>();
		// A pair with no value, or with an empty value, is dropped. The value is all the text after
		// the first '=', so "a=b=c" maps a to "b=c".
		String[] parameters = query.split("&");
		for (int i = 0; i < parameters.length; i++) {
			String[] pair = parameters[i].split("=", 2);
			if (pair.length > 1 && pair[1].length() > 0) {
				try {
					// Only the value is decoded, not the key. A repeated key keeps its last value.
					values.put(pair[0], URLDecoder.decode(pair[1], "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		return values;
	}
	
	// 按照图片实际大小和需要显示的图片大小，缩放到合适的大小
	public static int[] scaleImageSize(int originalWidth, int originalHeight) {
		// Only the width of the screen size is used.
		int[] screenSize = ScreenUtils.getScreenSize(EngineManager.getInstance().getContext());
		int screenWidth = screenSize[0];
		
		int width = originalWidth;
		int height = originalHeight;
		// Wider images shrink to the screen width minus 40, keeping their aspect ratio; narrower
		// ones keep their size. For example, with a screen 720 wide, 1000x500 becomes 680 by
		// 680*500/1000 = 340.
		if (originalWidth >= screenWidth - 40) {
			width = screenWidth - 40;
			height = width * originalHeight / originalWidth;
		}
		return new int[] { width, height };
	}
	
	public static String buildSetParentClassScript(String eleId, String className) {
		// Returns a JavaScript statement as text that sets the class of the parent of the element
		// with the given id. Both arguments go inside single-quoted literals as they are.
		return "document.getElementById('" + eleId + "').parentNode.className='" + className + "'";
	}
	
}
