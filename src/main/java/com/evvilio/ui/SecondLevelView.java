/*
 * Shows the second level of a nested result tree as up to three radio buttons, with one
 * ThreeLevelView per third-level entry of the checked button below them. setResult takes the
 * first-level bean and, when it has no children yet, builds its second and third levels from
 * string arrays, CPParamMap and the option list. refresh then labels the buttons, checks the first
 * and fills the third-level area. Checking another button rebuilds that area from the beans
 * already held, so edits made in the child views survive switching.
 */
package com.evvilio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evvilio.R;
import com.evvilio.model.studentcp.CPResultBean;
import com.evvilio.model.studentcp.CpOptionBean;

import java.util.ArrayList;
import java.util.List;

public class SecondLevelView extends LinearLayout implements View.OnClickListener {
	private CPResultBean mFristCPBean;
	private RadioGroup mRadioGroup;
	private RadioButton mBtn1,mBtn2,mBtn3;
	private LinearLayout mThreeLevelParentView;
	private OnClickListener mListner;
	public SecondLevelView(Context context) {
		this(context, null);
	}
	public SecondLevelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFristCPBean = new CPResultBean();
		
		this.setOrientation(LinearLayout.VERTICAL);
		this.inflate(context, R.layout.second_level_item, this);
		mRadioGroup = (RadioGroup) this.findViewById(R.id.radiGroup);
		mBtn1 = (RadioButton) this.findViewById(R.id.radioView1);
		mBtn2 = (RadioButton) this.findViewById(R.id.radioView2);
		mBtn3 = (RadioButton) this.findViewById(R.id.radioView3);
		mThreeLevelParentView = (LinearLayout) this.findViewById(R.id.threeLevelParent);
		
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// With two second-level entries the middle button is hidden and button 3 stands
				// for entry 1, which is why radioView3 falls back to index 1 when fewer than three
				// exist.
				if (checkedId == R.id.radioView1) {
					addThridUI(mFristCPBean.getSubResultList().get(0).getSubResultList());
				}
				else if (checkedId == R.id.radioView2) {
					addThridUI(mFristCPBean.getSubResultList().get(1).getSubResultList());
				}
				else if (checkedId == R.id.radioView3) {
					if (mFristCPBean.getSubResultList().size() >= 3) {
						addThridUI(mFristCPBean.getSubResultList().get(2).getSubResultList());
					} else {
						addThridUI(mFristCPBean.getSubResultList().get(1).getSubResultList());
					}
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		
	}
	
	public void setResult(CPResultBean bean, OnClickListener listener, ArrayList<CpOptionBean> cpOptionList) {
		mListner = listener;
		mFristCPBean = bean;
		// Building only when the list is empty means a bean bound again keeps its tree and any
		// edits in it; an empty bean whose type is outside 1 to 5 leaves the view unchanged.
		if (mFristCPBean.getSubResultList().size() <= 0) {
			String[] resArr = null;
			if (bean.getType() == 1) {
				resArr = getResources().getStringArray(R.array.cp_level_2_type_1);
			} else if (bean.getType() == 2) {
				resArr = getResources().getStringArray(R.array.cp_level_2_type_2);
			} else if (bean.getType() == 3) {
				resArr = getResources().getStringArray(R.array.cp_level_2_type_3);
			} else if (bean.getType() == 4) {
				resArr = getResources().getStringArray(R.array.cp_level_2_type_4);
			} else if (bean.getType() == 5) {
				resArr = getResources().getStringArray(R.array.cp_level_2_type_5);
			}
			
			if (resArr == null) return;
			
			for (int i = 0; i < resArr.length; i++) {
				CPResultBean secondbean = new CPResultBean();
				secondbean.setLevel(2);
				secondbean.setType(i + 1);
				secondbean.setTypestr(resArr[i]);
				
				// The second-level label is the key into CPParamMap's third-level table; only the
				// list's size is used here, as the count of third-level beans to create.
				List<String> thridLevelList =  CPParamMap.mThreeTypeMap.get(secondbean.getTypestr());
				for (int j = 0; j < thridLevelList.size(); j++) {
					CPResultBean threeBean = new CPResultBean();
					threeBean.setType(j + 1);
					threeBean.setLevel(3);
					
					// Digits of the first-level type, second-level position and third-level
					// position are concatenated: type 2, first second-level entry, second
					// third-level entry gives "212". The first option bean with that typeVal
					// supplies title and option text; with no match both stay empty.
					String typeVal = ""+bean.getType()+(i+1)+(j+1);
					String typeStr = "";
					String optionText = "";
					if (cpOptionList != null && cpOptionList.size() > 0) {
						for (CpOptionBean optionBean : cpOptionList) {
							if (typeVal.equals(optionBean.getTypeVal())) {
								typeStr = optionBean.getTypeText();
								optionText = optionBean.getOptionText();
								break;
							}
						}
					}
					
					threeBean.setTypestr(typeStr);
					threeBean.setOptionText(optionText);
					secondbean.getSubResultList().add(threeBean);
				}
				
				bean.getSubResultList().add(secondbean);
			}
			
		} 
		
		refresh();
	}
	public void refresh() {
		List<CPResultBean> secondList = mFristCPBean.getSubResultList();
		
		if (secondList.size() >= 3) {
			mBtn1.setVisibility(View.VISIBLE);
			mBtn2.setVisibility(View.VISIBLE);
			mBtn3.setVisibility(View.VISIBLE);
			mBtn1.setText(secondList.get(0).getTypestr());
			mBtn2.setText(secondList.get(1).getTypestr());
			mBtn3.setText(secondList.get(2).getTypestr());
		} else if (secondList.size() == 2) {
			mBtn1.setVisibility(View.VISIBLE);
			mBtn2.setVisibility(View.GONE);
			mBtn3.setVisibility(View.VISIBLE);
			mBtn1.setText(secondList.get(0).getTypestr());
			mBtn3.setText(secondList.get(1).getTypestr());
		}
		// If button 1 was already checked no change event fires, so the explicit call below makes
		// sure the first entry's items are shown.
		mBtn1.setChecked(true);
		addThridUI(secondList.get(0).getSubResultList());
	}
	public void addThridUI(List<CPResultBean> thridList) {
		// Old child views are dropped first so each call shows exactly the given list; every child
		// gets the stored listener for its picture view.
		mThreeLevelParentView.removeAllViews();
		for (CPResultBean thridBean : thridList) {
			View view = LayoutInflater.from(getContext()).inflate(R.layout.three_view_item, null);
			ThreeLevelView levelView = (ThreeLevelView) view.findViewById(R.id.threeLevlView);
			levelView.setResult(thridBean, mListner);
			mThreeLevelParentView.addView(view);
		}
	}
}
