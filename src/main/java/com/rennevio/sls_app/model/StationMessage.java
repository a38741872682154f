/*
 * A plain data holder for one station message: id, title, content, read flag, date-time text,
 * record count and serial number, each filled through its own setter. getMessage and getContent
 * return the same field, so a change made with setContent shows through both.
 */
package com.rennevio.sls_app.model;

/**
 * A station message.
 */
public class StationMessage {
	private int id;
	private String content;
	private String title;
	private boolean read;
	private long recordCount;
	private String serialNumber;
	private String dateTime;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public boolean isRead() { return read; }
	public void setRead(boolean read) { this.read = read; }
	public void setRecordCount(long recordCount) { this.recordCount = recordCount; }
	public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
	public String getDateTime() { return dateTime; }
	public void setDateTime(String dateTime) { this.dateTime = dateTime; }

	/** The message text. */
	public String getMessage() { return content; }
}
