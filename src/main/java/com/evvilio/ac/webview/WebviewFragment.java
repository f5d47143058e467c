/*
 * Shows a web page in a plain script-enabled WebView inside a fragment, with the URL built from
 * the arg_basic_url argument followed by idnum and the stored id number.
 */
package com.evvilio.ac.webview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evvilio.MyBaseFragment;
import com.evvilio.R;
import com.evvilio.db.Store;

public class WebviewFragment extends MyBaseFragment {

	private WebView mWebview;
	private String mBasicUrl;

	/**
	 * Arguments set here are read back in onCreateView for the base URL.
	 */
	public static Fragment newInstance(Bundle args) {
		Fragment fr = new WebviewFragment();
		fr.setArguments(args);
		return fr;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_webview, container, false);
		if (getArguments() != null) {
			mBasicUrl = getArguments().getString("arg_basic_url");
		}
		mWebview = (WebView) rootView.findViewById(R.id.webView);
		mWebview.getSettings().setJavaScriptEnabled(true);
		mWebview.loadUrl(mBasicUrl + "idnum=" 
				+ Store.getVal(getActivity(), "id_num"));
		return rootView;
	}
}
