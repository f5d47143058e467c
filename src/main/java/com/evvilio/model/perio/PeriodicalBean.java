/*
 * Holds one periodical entry as a plain serializable bean. Each private field has a matching
 * getter and setter with no checks or conversion. A setter stores its argument as given, and a
 * getter returns the stored value unchanged.
 */
package com.evvilio.model.perio;

import java.io.Serializable;
import java.util.Date;

public class PeriodicalBean implements Serializable {

	private String detailFileUrl;
	
    /**
     * Size is held as text, so any arithmetic or comparison on it needs parsing first.
     */
    private String filesize;
	
	/**
	 * Date is mutable, and the getter returns the same object it holds. A caller that changes the
	 * returned Date also changes this bean.
	 */
	private Date crtdate;

    /**
     * The Integer fields (id, schoolId, delFlg) are null until set, and unboxing a null into an
     * int throws NullPointerException.
     */
    private Integer id;

    private String title;

    private String morePicUrl;
    
    private Integer schoolId;
    
    private Integer delFlg;
    
    public String getDetailFileUrl() {
		return detailFileUrl;
	}

	public void setDetailFileUrl(String detailFileUrl) {
		this.detailFileUrl = detailFileUrl;
	}

	public String getFilesize() {
		return filesize;
	}

	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}

	public Date getCrtdate() {
		return crtdate;
	}

	public void setCrtdate(Date crtdate) {
		this.crtdate = crtdate;
	}

	public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMorePicUrl() {
        return morePicUrl;
    }

    public void setMorePicUrl(String morePicUrl) {
        this.morePicUrl = morePicUrl;
    }

	public Integer getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(Integer schoolId) {
		this.schoolId = schoolId;
	}

	public Integer getDelFlg() {
		return delFlg;
	}

	public void setDelFlg(Integer delFlg) {
		this.delFlg = delFlg;
	}
    
}
