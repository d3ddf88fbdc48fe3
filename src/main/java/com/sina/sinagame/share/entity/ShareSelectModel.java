package com.sina.sinagame.share.entity;

import android.graphics.Bitmap;

/**
 * What is shared: a title, a text, an image (its address and a thumbnail) and the address of the
 * page shared.
 */
public class ShareSelectModel {
	/**
	 * Every field is null until set; the model goes to the share service as it stands when an item
	 * is tapped.
	 */
	private String title;
	private String content;
	private String imgUrl;
	private Bitmap image;
	private String web_url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public String getWeb_url() {
		return web_url;
	}

	public void setWeb_url(String web_url) {
		this.web_url = web_url;
	}
}
