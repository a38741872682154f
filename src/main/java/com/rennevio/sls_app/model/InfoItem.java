/*
 * Immutable title and content pair: both are set only by the constructor, and there are no
 * setters.
 */
package com.rennevio.sls_app.model;

/**
 * A titled line; a 胜负彩 row: the home team as title, the visiting team as content.
 */
public class InfoItem {
	private String title;
	private String content;

	public InfoItem(String title, String content) {
		this.title = title;
		this.content = content;
	}

	public String getTitle() { return title; }
	public String getContent() { return content; }
}
