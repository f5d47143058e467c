package com.evvilio.model.msg;

/**
 * Holds a conversation summary: the Integer ids tid, uid and cid, a name and avatar, an Integer
 * notReadCnt, an Integer lastMsgTime and the lastContent String. The accessors pass values
 * straight through.
 */
public class MsgDetailBean {
	private Integer tid;
	private Integer uid;
	private Integer cid;
	private String name;
	private String avatar;
	/**
	 * NotReadCnt and lastMsgTime are boxed, unlike the int fields of MsgBean, so an absent value
	 * stays null and unboxing it into an int throws NullPointerException.
	 */
	private Integer notReadCnt;
	private Integer lastMsgTime;
	private String lastContent;

	public Integer getTid() {
		return tid;
	}

	public void setTid(Integer tid) {
		this.tid = tid;
	}

	public Integer getUid() {
		return uid;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public Integer getCid() {
		return cid;
	}

	public void setCid(Integer cid) {
		this.cid = cid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public Integer getNotReadCnt() {
		return notReadCnt;
	}

	public void setNotReadCnt(Integer notReadCnt) {
		this.notReadCnt = notReadCnt;
	}

	public Integer getLastMsgTime() {
		return lastMsgTime;
	}

	public void setLastMsgTime(Integer lastMsgTime) {
		this.lastMsgTime = lastMsgTime;
	}

	public String getLastContent() {
		return lastContent;
	}

	public void setLastContent(String lastContent) {
		this.lastContent = lastContent;
	}
}
