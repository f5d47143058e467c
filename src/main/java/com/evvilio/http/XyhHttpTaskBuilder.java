/*
 * HTTP task builder that refuses to run offline, showing a short no-network toast instead, and
 * otherwise adds a fixed set of common fields (id number, app tag, source type, issue source,
 * device id and the isComm flag) to the request just before it runs.
 */
package com.evvilio.http;

import android.content.Context;

import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.caltavik.framework.util.MessageUtil;
import com.caltavik.framework.util.MobileUtil;
import com.caltavik.framework.util.Utils;
import com.evvilio.R;
import com.evvilio.db.Store;

import java.util.concurrent.Executor;

public class XyhHttpTaskBuilder extends HttpTaskBuilder {
	public final static String APP_SYSTEM_VERSION = "4nd";
	/**
	 * Sent as-is in the isComm field; 0 unless given to the two-argument constructor.
	 */
	private Integer isComm = 0;

	public XyhHttpTaskBuilder() {
		super();
	}

	public XyhHttpTaskBuilder(String url) {
		super(url);
	}

	/**
	 * isComm: 是否通用类的接口
	 */
	public XyhHttpTaskBuilder(String url, Integer isComm) {
		super(url);
		this.isComm = isComm;
	}

	@Override
	public void execute(Context context) {
		if (!(MobileUtil.isNetworkAvailable(context))) {
			MessageUtil.showShortToast(context, R.string.no_network);
		} else {
			setCommParams(context);
			super.execute(context);
		}
	}

	@Override
	public void executeOnExecutor(Context context, Executor executor) {
		if (!(MobileUtil.isNetworkAvailable(context))) {
			MessageUtil.showShortToast(context, R.string.no_network);
		} else {
			setCommParams(context);
			super.executeOnExecutor(context, executor);
		}
	}

	private void setCommParams(Context context) {
		// The id number comes from a resource string, falling back to the stored "id_num" value
		// when that resource is empty.
		String idnum = context.getResources().getString(R.string.school_idnum);
		if (Utils.isEmpty(idnum)) {
			idnum = Store.gets(context, "id_num", "");
		}

		String fromtype = context.getResources().getString(R.string.fromtype);
		// Type 0 sends the fields as POST parameters; type 1 appends them to the URL query; any
		// other type adds nothing.
		if (this.getType() == 0) {
			this.addPostParam("idnum", idnum);
			this.addPostParam("app", APP_SYSTEM_VERSION);
			this.addPostParam("fromtype", fromtype);
			this.addPostParam("issuefrom", "2");
			this.addPostParam("isComm", isComm);
			this.addPostParam("sn", MobileUtil.getClientDeviceId(context));
		} else if (this.getType() == 1) {
			if (this.getUrl().indexOf("?") != -1) {
				this.setUrl(this.getUrl() + "&idnum=" + idnum + "&app=" + APP_SYSTEM_VERSION + "&fromtype=" + fromtype
						+ "&issuefrom=2" + "&sn=" + MobileUtil.getClientDeviceId(context) + "&isComm=" + isComm);
			} else {
				this.setUrl(this.getUrl() + "?idnum=" + idnum + "&app=" + APP_SYSTEM_VERSION + "&fromtype=" + fromtype
						+ "&issuefrom=2" + "&sn=" + MobileUtil.getClientDeviceId(context) + "&isComm=" + isComm);
			}
		}
	}

}
