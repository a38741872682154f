/*
 * Plain holder for one news item, filled by setters; type, title and time are all kept as text and
 * not parsed.
 */
package com.rennevio.sls_app.model;

/**
 * One news item of the information tab, as the gateway's news list gives it.
 */
public class InformationItem {
	private String type;
	private String title;
	private String dateTime;

	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getDateTime() { return dateTime; }
	public void setDateTime(String dateTime) { this.dateTime = dateTime; }
}
