/*
 * Holds one message as primitive ints (id, schoolId, tid, uid, cid, fromval, readFlg, msgtime,
 * msgtype) plus the content and picurl Strings. The accessors copy values in and out with no
 * checks or derived fields.
 */
package com.evvilio.model.msg;

public class MsgBean {
	/**
	 * All the numeric fields are primitive ints, so a field that was never set reads 0 and cannot
	 * be told apart from a real 0; none can be null.
	 */
	private int id;
	private int schoolId;
	private int tid;
	private int uid;
	private int cid;
	private int fromval;
	private String content;
	private String picurl;
	private int readFlg;
	/**
	 * Msgtime is an int, so it is limited to the 32-bit signed range of -2147483648 to 2147483647.
	 */
	private int msgtime;
	private int msgtype;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public int getFromval() {
		return fromval;
	}

	public void setFromval(int fromval) {
		this.fromval = fromval;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public int getReadFlg() {
		return readFlg;
	}

	public void setReadFlg(int readFlg) {
		this.readFlg = readFlg;
	}

	public int getMsgtime() {
		return msgtime;
	}

	public void setMsgtime(int msgtime) {
		this.msgtime = msgtime;
	}

	public int getMsgtype() {
		return msgtype;
	}

	public void setMsgtype(int msgtype) {
		this.msgtype = msgtype;
	}
}
