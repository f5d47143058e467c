/*
 * Shows the five first-level categories as a list, where each row has its own background and icon,
 * and opens the second step for the row that is tapped. onCreateView reads the class and child ids
 * from the arguments and builds one level-1 CPResultBean per category. It then registers the
 * broadcast receiver, inflates the layout and wires the list in findViews. The receiver is
 * registered in onCreateView and unregistered in onDestroy, so those two calls must stay paired.
 */
package com.evvilio.ac.studentcp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvilio.MyBaseFragment;
import com.evvilio.R;
import com.evvilio.model.studentcp.CPResultBean;

import java.util.ArrayList;
import java.util.List;

public class AddStudentCPFragment extends MyBaseFragment {
    /**
     * These stay null when the fragment has no arguments; when arguments exist but a key is
     * missing, Bundle.getInt gives 0.
     */
    private Integer mClassId, mChildId;
    private ListView mListView;
    /**
     * mTypeArr, mIconResArr and mBGResArr are parallel arrays indexed by list position 0 to 4, and
     * position p belongs to category type p+1.
     */
    private String[] mTypeArr;
    private List<CPResultBean> mCPList;
    private int[] mIconResArr, mBGResArr;


    public static Fragment newInstance(Bundle args) {
        AddStudentCPFragment fr = new AddStudentCPFragment();
        fr.setArguments(args);
        return fr;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (getArguments() != null) {
            mClassId = getArguments().getInt("arg_id");
            mChildId = getArguments().getInt("arg_child_id");
        }
        mBGResArr = new int[]{R.drawable.jiankuang_item_bg, R.drawable.yuyan_item_bg, R.drawable.shehui_item_bg, R.drawable.kexue_item_bg, R.drawable.yishu_item_bg};
        mIconResArr = new int[]{R.drawable.jiankang_icon, R.drawable.yuyan_icon, R.drawable.shehui_icon, R.drawable.kexue_icon, R.drawable.art};
        mTypeArr = new String[]{getString(R.string.cp_level_1_type_1), getString(R.string.cp_level_1_type_2),
                getString(R.string.cp_level_1_type_3), getString(R.string.cp_level_1_type_4), getString(R.string.cp_level_1_type_5)};
        mCPList = new ArrayList<CPResultBean>();
        // Types run from 1 to 5, so the bean at index i-1 gets type i. For example, index 0 is
        // type 1 with the label mTypeArr[0].
        for (int i = 1; i <= 5; i++) {
            CPResultBean bean = new CPResultBean();
            bean.setLevel(1);
            bean.setType(i);
            bean.setTypestr(mTypeArr[i-1]);
            mCPList.add(bean);
        }

        // The sender must broadcast this exact resource string as its action for the receiver to
        // fire.
        IntentFilter filter = new IntentFilter(getString(R.string.add_student_cp_action));
        getActivity().registerReceiver(mReceiver, filter);

        View rootView = inflater.inflate(
                R.layout.fragment_add_studentcp_one, container, false);
        findViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This undoes the registerReceiver call in onCreateView on the same activity.
        getActivity().unregisterReceiver(mReceiver);
    }

    // 收到添加完成的广播后关闭当前页面
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getString needs the fragment to be attached, because the action is read from
            // resources on every delivery.
            if (intent.getAction().equals(getString(R.string.add_student_cp_action))) {
                getActivity().finish();
            }
        }
    };

    private void findViews(View rootView) {
        mListView = (ListView) rootView.findViewById(R.id.common_listview);
        mListView.setAdapter(new CPAdapter());

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CPResultBean bean = mCPList.get(position);
                // It passes position + 1 as the type so that it matches bean.getType(); tapping
                // the third row passes 3. The whole category list and the title text from the
                // arguments go along too.
                AddCPSecondStepActivity.startAc(getActivity(), mClassId, mChildId, getArguments().getString("arg_title_text"), bean.getTypestr(), position + 1, mCPList);
            }
        });
    }

    /**
     * This adapter reads directly from mCPList, and each row's id is its position.
     */
    class CPAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCPList.size();
        }

        @Override
        public Object getItem(int position) {
            return mCPList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A newly inflated row stores its ViewHolder in the tag, so findViewById runs only
            // once per row view, and recycled views reuse the holder.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.fragment_cp_item, null);
                holder = new ViewHolder();
                holder.iconView = (ImageView) convertView.findViewById(R.id.iconView);
                holder.titleView = (TextView) convertView.findViewById(R.id.titleView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CPResultBean bean = mCPList.get(position);
            // The row index goes straight into the five-entry resource arrays, which relies on
            // mCPList holding no more than five beans.
            convertView.setBackgroundResource(mBGResArr[position]);
            // A zero resource id hides the icon with INVISIBLE, which keeps its space. The else
            // branch sets VISIBLE again so that a recycled row whose icon was hidden shows its
            // icon.
            if (mIconResArr[position] == 0) {
                holder.iconView.setVisibility(View.INVISIBLE);
            } else {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setImageResource(mIconResArr[position]);
            }
            holder.titleView.setText(bean.getTypestr());
            return convertView;
        }

        class ViewHolder {
            ImageView iconView;
            TextView titleView;
        }
    }
}
