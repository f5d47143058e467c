/*
 * Shows a paged grid of growth records for the selected child, optionally narrowed to one month.
 * getData posts the teacher or user id, the child id, the page and any month. mCallback appends
 * each page to mGrowthList, which GridAdapter draws. A pull up asks for the next page while the
 * last response reported more records. changeChild and changeMonth empty the list and reload from
 * the first page. A broadcast receiver, registered in onCreateView and unregistered in onDestroy,
 * applies records added, deleted or edited elsewhere to the list in place.
 */
package com.evvilio.ac.growth;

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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.caltavik.framework.image.ImageFetcher;
import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.caltavik.framework.task.http.callback.JsonCallback;
import com.caltavik.framework.util.MessageUtil;
import com.caltavik.framework.util.Utils;
import com.caltavik.framework.widget.AsyncImageView;
import com.evvilio.IPageAble;
import com.evvilio.MyBaseFragment;
import com.evvilio.MyPageItemListFragment;
import com.evvilio.R;
import com.evvilio.http.XyhHttpTaskBuilder;
import com.evvilio.model.growth.ChildInfoBean;
import com.evvilio.model.growth.GrowthDetailBean;
import com.evvilio.model.growth.GrowthDetailListModel;
import com.evvilio.ui.LoadingLayout;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChildGrowthIndexFragment extends MyBaseFragment implements View.OnClickListener,IPageAble{
	private static final  int FIRST_PAGE=1;
	/**
	 * Page of the latest request. The callback reads it to tell a first page from a later one, and
	 * it is stepped back after a failed later page so the next pull asks for the same page again.
	 */
	private int mPage=-1;
	/**
	 * Set from each successful response by culHadmore. It stays false until the first one arrives,
	 * so pull-up loads nothing before that.
	 */
	private boolean mHadMoreFlg=false;
	private LoadingLayout mLoadingLayout;
    private ArrayList<GrowthDetailBean> mGrowthList;
    private PullToRefreshGridView mGridView;
    private GridAdapter mAdapter;
    private ImageFetcher mImageFetcher;
    
    private List<ChildInfoBean> mChildList;
    private ChildInfoBean mSelChildBean;
    /**
     * Empty or null means no month filter, because getData then leaves out the monthVal parameter.
     */
    private String mMonth;
    /**
     * Builder of the last request, kept only so the next getData can cancel its task.
     */
    private HttpTaskBuilder mBuilder;
    
    public static Fragment newInstance(Bundle args) {
    	ChildGrowthIndexFragment fr = new ChildGrowthIndexFragment();
        fr.setArguments(args);
        return fr;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
        	mChildList=(List<ChildInfoBean>)getArguments().getSerializable("arg_list");
        	// When arguments exist, the list must hold at least one child; the first becomes the
        	// default selection, and an empty list makes get(0) throw.
        	mSelChildBean=mChildList.get(0);
        }
        mImageFetcher=ApplicationUtil.getImageFetcher(getActivity());
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
    	View rootView=inflater.inflate(R.layout.fragment_child_growth_index, container, false);
    	mGrowthList=new ArrayList<GrowthDetailBean>();
    	// findViews must run before getData, which uses mLoadingLayout at once when loading the
    	// first page.
    	findViews(rootView);
    	getData(FIRST_PAGE);
    	IntentFilter filter=new IntentFilter("com.evvilio.action.AddGrowthAction");
    	filter.addAction("com.evvilio.action.DelGrowthAction");
    	filter.addAction("com.evvilio.action.EditGrowthAction");
    	getActivity().registerReceiver(mReceiver, filter);
    	return rootView;
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	getActivity().unregisterReceiver(mReceiver);
    }
    
    private void findViews(View rootView){
    	// With no mTeacherInfo the whole add area is hidden; otherwise taps on addRecordView go to
    	// onClick.
    	if(mTeacherInfo == null){
    		rootView.findViewById(R.id.add_parent_view).setVisibility(View.GONE);
    	}else{
    		rootView.findViewById(R.id.addRecordView).setOnClickListener(this);
    	}
    	mLoadingLayout=(LoadingLayout) rootView.findViewById(R.id.loading_layout);
    	mLoadingLayout.setOnRefreshLoadingListener(new LoadingLayout.OnRefreshLoadingListener() {
			@Override
			public void onRefreshLoadingListener() {
				getData(FIRST_PAGE);
			}
		});
    	mGridView=(PullToRefreshGridView) rootView.findViewById(R.id.gridView);
    	mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The position indexes mGrowthList directly, which matches GridAdapter because it
				// draws that same list in order.
				GrowthDetailBean bean=mGrowthList.get(position);
				GrowthDetailActivity.startAc(getActivity(), bean,mSelChildBean.childId,mSelChildBean.classId);
			}
		});
    	mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				if(hasMorePage()){
					String label = Utils.dateToString(new Date(),"yy/MM/dd HH:mm");
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					// The next page is mPage+1; getData stores it in mPage before the answer
					// arrives.
					getData(mPage+1);
				}else{
					// The refresh must be completed here, or the pull-up indicator keeps spinning
					// when no request is sent.
					mGridView.onRefreshComplete();
					MessageUtil.showShortToast(getActivity(), "没有更多历史纪录");
				}
			}
		});
    }
    
    
    private void getData(int page){
    	// A request still in flight for another child, month or page is cancelled, so its answer
    	// never lands in the list.
    	if(mBuilder!=null){
    		mBuilder.getTask().cancel(true);
    	}
    	if(page==FIRST_PAGE){
    		// Only a first-page load shows the full loading state; later pages rely on the pull-up
    		// indicator.
    		mLoadingLayout.onLoadingStart();
    	}
    	mPage=page;
    	// Dates in the response are parsed with the pattern yyyy-MM-dd HH:mm, the same pattern
    	// GridAdapter uses to show issue times.
    	mCallback.setGson(new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create());
    	mCallback.setBackType(GrowthDetailListModel.class);
    	HttpTaskBuilder builder=new XyhHttpTaskBuilder(UrlConstant.newInstance().getChildGrowthListUri());
    	if(mTeacherInfo != null){
    	    builder.addPostParam("tid", mTeacherInfo.getId());
    	}else{
        	builder.addPostParam("uid", mUserInfo.getId());
    	}
    	builder.addPostParam("cid", mSelChildBean.childId);
    	builder.addPostParam("page", page);
    	if(!Utils.isEmpty(mMonth)){
    		builder.addPostParam("monthVal", mMonth);
    	}
    	builder.setType(0).setCallback(mCallback).executeOnExecutor(getActivity().getApplicationContext(),ApplicationUtil.getExecutor(getActivity()));
    	mBuilder=builder;
    }
    
    private JsonCallback mCallback=new JsonCallback() {
		@Override
		public void callback(Object entity) {
			// Both indicators are settled first, so the branches below can still switch the layout
			// back to its failure state.
			mGridView.onRefreshComplete();
			mLoadingLayout.onLoadingSuccess();
			if(entity instanceof GrowthDetailListModel){
				GrowthDetailListModel model=(GrowthDetailListModel) entity;
				if(model.code==1&&model.result!=null){
    				// The total from the response is compared with the records that the current
    				// page covers; see culHadmore.
    				mHadMoreFlg=culHadmore(model.result.total, mPage);
    				ArrayList<GrowthDetailBean> list=model.result.list;
    				if(list==null||list.size()==0){
    					// An empty later page leaves the shown records untouched. Only an empty
    					// first page shows the empty state.
    					if(mPage==FIRST_PAGE){
    						mLoadingLayout.onLoadingFail();
    						mLoadingLayout.setErrorText("暂时还没有纪录");
    					}
    				}else{
    					// Records are appended; the callback never clears the list, so callers
    					// that reload from scratch clear it first.
    					mGrowthList.addAll(list);
    					// The adapter is created only once the first non-empty result arrives.
    					if(mAdapter==null){
    						mAdapter=new GridAdapter();
    						mGridView.setAdapter(mAdapter);
    					}
    					mAdapter.notifyDataSetChanged();
    				}
				}else{
					String msg=model.message;
					// A later page keeps the records shown and is asked for again on the next pull.
					if(mPage==FIRST_PAGE){
						mLoadingLayout.onLoadingFail();
					}else{
						mPage--;
					}
					// mPage is compared after the step back. A failed page 2 drops mPage to 1, so
					// the server message is shown then as well.
					if(!Utils.isEmpty(msg)&&mPage==FIRST_PAGE){
						mLoadingLayout.setErrorText(msg);
					}else{
						mLoadingLayout.setErrorText("暂时还没有纪录");
					}
    			}	
			}
		}
		@Override
		public void onHasAnyException(Throwable e) {
			mGridView.onRefreshComplete();
			// An exception leaves the error text alone and only rolls back a later page, as a
			// failed response does.
			if(mPage==FIRST_PAGE){
    			mLoadingLayout.onLoadingFail();
    		}else{
    			mPage--;
    		}
		}
	};
    
    @Override
    public void onClick(View v) {
    	if(v.getId()==R.id.addRecordView){
    		SelThemesActivity.startAc(getActivity(), "", mSelChildBean.childId, mSelChildBean.classId);
    	}
    }
    
    public void changeChild(ChildInfoBean bean){
    	// The list is emptied and the grid redrawn before the request, so records of the previous
    	// child don't stay visible while loading.
    	mGrowthList.clear();
    	if(mAdapter!=null){
    		mAdapter.notifyDataSetChanged();
    	}
    	mSelChildBean=bean;
    	// A new child also drops any month filter.
    	mMonth="";
    	getData(FIRST_PAGE);
    }
    
    public void changeMonth(String month){
    	mMonth=month;
    	mGrowthList.clear();
    	if(mAdapter!=null){
    		mAdapter.notifyDataSetChanged();
    	}
    	getData(FIRST_PAGE);
    }
    
	/**
	 * Returns true while total > page*PAGE_SIZE. For example, a total of 25 at page 2 gives true
	 * only if 25 exceeds twice PAGE_SIZE. A null total or page throws NullPointerException on
	 * unboxing.
	 */
	public boolean culHadmore(Integer totalNum,Integer page){
		if(totalNum>page*MyPageItemListFragment.PAGE_SIZE){
			return true;
		}else{
			return false;
		}
	}

	@Override
	public boolean hasMorePage() {
		return mHadMoreFlg;
	}
    
    private BroadcastReceiver mReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.evvilio.action.AddGrowthAction")){
				GrowthDetailBean bean=(GrowthDetailBean) intent.getSerializableExtra("arg_bean");
				// A new record goes to the front of the list and clears any empty or error state.
				mGrowthList.add(0,bean);
				mLoadingLayout.onLoadingSuccess();
				if(mAdapter==null){
					mAdapter=new GridAdapter();
					mGridView.setAdapter(mAdapter);
				}
				mAdapter.notifyDataSetChanged();
			}else if(intent.getAction().equals("com.evvilio.action.DelGrowthAction")){
				// Ids are compared as strings, and a missing extra defaults to 0.
				int growthId=intent.getIntExtra("arg_id", 0);
				for(GrowthDetailBean detailBean:mGrowthList){
					if(detailBean.getId().toString().equals(""+growthId)){
						mGrowthList.remove(detailBean);
						// Leaving the loop right after the removal keeps the for-each iterator
						// from touching the changed list, which would throw
						// ConcurrentModificationException.
						break;
					}
				}
				if(mGrowthList.size()<=0){
					mLoadingLayout.onLoadingFail();
					mLoadingLayout.setErrorText("暂时还没有纪录");
					// The adapter is dropped so that the next add or load builds a new one and
					// sets it on the grid again.
					mAdapter=null;
				}else{
					if(mAdapter!=null){
						mAdapter.notifyDataSetChanged();
					}
				}
			}else if(intent.getAction().equals("com.evvilio.action.EditGrowthAction")){
				GrowthDetailBean bean=(GrowthDetailBean) intent.getSerializableExtra("arg_bean");
				// index follows the loop, so the edited record takes the same slot and the order
				// is kept.
				int index=0;
				for(GrowthDetailBean detailBean:mGrowthList){
					if(detailBean.getId().toString().equals(""+bean.getId())){
						mGrowthList.remove(index);
						mGrowthList.add(index,bean);
						break;
					}
					++index;
				}
				if(mAdapter!=null){
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	};
    
    /**
     * Reads mGrowthList directly, so every change to that list needs a notifyDataSetChanged to
     * show.
     */
    public class GridAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return mGrowthList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled cell reuses its ViewHolder from the tag instead of looking up its views
			// again.
			if(convertView==null){
				convertView=LayoutInflater.from(getActivity()).inflate(R.layout.child_growth_item, null);
				holder=new ViewHolder();
				holder.imgParentView=convertView.findViewById(R.id.imgParentView);
				holder.imageView=(AsyncImageView) convertView.findViewById(R.id.imageView);
				holder.content1View=(TextView) convertView.findViewById(R.id.content1View);
				holder.content2View=(TextView) convertView.findViewById(R.id.content2View);
				holder.issueNameView=(TextView) convertView.findViewById(R.id.issueNameView);
				holder.issueTimeView=(TextView) convertView.findViewById(R.id.issueTimeView);
				holder.videoFlgView=(ImageView) convertView.findViewById(R.id.videoFlgView);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			GrowthDetailBean bean=mGrowthList.get(position);
			// With neither picture nor video thumbnail the cell shows text only in content2View;
			// otherwise the image area is shown with content1View.
			if(Utils.isEmpty(bean.getPicUrl())&&Utils.isEmpty(bean.getVideoThumbUrl())){
				holder.imgParentView.setVisibility(View.GONE);
				holder.content1View.setVisibility(View.GONE);
				holder.content2View.setVisibility(View.VISIBLE);
			}else{
				holder.imgParentView.setVisibility(View.VISIBLE);
				holder.content1View.setVisibility(View.VISIBLE);
				holder.content2View.setVisibility(View.GONE);
			}
			holder.content1View.setText(bean.getContent());
			holder.content2View.setText(bean.getContent());
			holder.issueNameView.setText(bean.getIssueTName());
			holder.issueTimeView.setText(Utils.dateToString(bean.getIssueTime(), "yyyy-MM-dd HH:mm"));
			// Both are reset on every bind because a recycled cell still carries the flag and
			// background of the record it last showed.
			holder.videoFlgView.setVisibility(View.GONE);
			holder.imgParentView.setBackgroundDrawable(null);
			if(!Utils.isEmpty(bean.getPicUrl())){
				// picUrl holds pipe-separated entries, and only the first is shown. For example,
				// "a|b" splits into two entries, so the multi-picture background is added.
				String[] arr=bean.getPicUrl().split("\\|");
				holder.imageView.setUrl(UrlConstant.newInstance().getPicUrl2(arr[0]));
				if(arr.length>1){
					holder.imgParentView.setBackgroundResource(R.drawable.more_pic_bg);
				}
			}else if(!Utils.isEmpty(bean.getVideoThumbUrl())){
				holder.videoFlgView.setVisibility(View.VISIBLE);
				holder.imageView.setUrl(bean.getVideoThumbUrl());
			}
			return convertView;
		}
		
		class ViewHolder{
			View imgParentView;
			AsyncImageView imageView;
			TextView content1View,content2View,issueNameView,issueTimeView;
			ImageView videoFlgView;
		}
	}

	@Override
	public int getCurrentPage() {
		return 0;
	}
}
