/*
 * Hosts one fragment supplied by the subclass in fragment_container, reusing any fragment already
 * registered under the subclass's tag so a recreated activity does not add a second one.
 */
package com.evvilio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * @ClassName: MyCommActivity.java
 * 
 *             通用的Activity，只承载一个Fragment。每新加一个界面只需创建一个Fragment，由子类提供Fragment及其tag。
 * 
 */
public abstract class MyCommActivity extends MyBaseFragmentActivity {
	protected Fragment mFragment;

	abstract public Fragment createFragment();

	abstract public String getFragmentTag();

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_common);

		FragmentManager fm = this.getSupportFragmentManager();

		Fragment fragment = fm.findFragmentByTag(getFragmentTag());

		if (fragment == null) {
			fragment = createFragment();
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(R.id.fragment_container, fragment, getFragmentTag());
			ft.commit();
			// Set only when the fragment is created here; when a restored fragment is found, this
			// stays null.
			mFragment = fragment;
		}

	}

}
