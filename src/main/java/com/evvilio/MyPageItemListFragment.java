/*
 * Abstract paged list fragment: sendService requests a page, and mCallback, built in onCreate,
 * fills mList, updates the loading views and keeps the page number. Page 1 uses the full-screen
 * LoadingLayout, and later pages use the list footer. Scrolling to the bottom calls loadMoreItems,
 * which advances only when hasMorePage is true; it is false by default. Subclasses supply
 * sendService and refreshListView.
 */
package com.evvilio;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.caltavik.framework.task.http.callback.JsonCallback;
import com.caltavik.framework.util.MobileUtil;
import com.caltavik.framework.widget.adapter.IMultiItem;
import com.caltavik.framework.widget.adapter.MultiItemAdapter;
import com.evvilio.model.BasicDataModel;
import com.evvilio.ui.BottomRefreshListView;
import com.evvilio.ui.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页的列表基类
 */
public abstract class MyPageItemListFragment<T> extends MyBaseFragment implements AdapterView.OnItemClickListener, IPageAble {
	
	/**
	 * Pages are 1-based.
	 */
	protected static final int FIRST_PAGE = 1;
	
	public static final Integer PAGE_SIZE = 20;
	
	protected BottomRefreshListView mListView;
	
	private View mHeaderView;
	
	protected MultiItemAdapter mAdapter;
	
	protected LoadingLayout mLoadingLayout;
	
	protected BottomRefreshListView.OnLoadMoreListener mOnLoadMoreListener;
	
	/**
	 * The page most recently requested. It is set before sendService and decremented after a
	 * failed later page.
	 */
	private int mPage;
	
	/**
	 * Set on pause and cleared on resume. While it is set, getListData reuses the current list
	 * instead of requesting.
	 */
	protected boolean mJudeLocalData = false;
	
	protected int nCurrentIndex;
	
	protected ArrayList<IMultiItem> mList;
	
	private ArrayList<IMultiItem> mOldList;
	
	protected JsonCallback<T> mCallback;
	
	protected boolean isCanRefush = true;
	
	protected int getContentViewResId() {
		return R.layout.fragment_item_list;
	}
	
	protected abstract void sendService(int page);
	
	public void setError() {
		mLoadingLayout.onLoadingFail();
		mLoadingLayout.setErrorText(String.format(getString(R.string.no_data_mark), mTitle));
	}
	
	public MyPageItemListFragment() {
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 实例化回调函数
		mCallback = new JsonCallback<T>() {
			
			@Override
			public void callback(T entity) {
				
				if (getActivity() == null) {
					return;
				}
				
				// The clear happens before the error check, so a first-page error response leaves
				// the list empty.
				if (mPage == FIRST_PAGE) {
					getList().clear();
				}
				
				// 如果出现异常，则根据当前页进行提示操作
				if (entity != null && entity instanceof BasicDataModel) {
					BasicDataModel respData = (BasicDataModel) entity;
					String msg = respData.message;
					if (!TextUtils.isEmpty(msg)) {
						// An error on page 1 replaces the screen with the message. On later pages
						// only the footer fails and the page steps back: a failed page 3 leaves
						// mPage at 2, so the next load-more asks for page 3 again.
						if (getCurrentPage() == FIRST_PAGE) {
							
							mLoadingLayout.onLoadingFail();
							mLoadingLayout.setErrorText(msg);
						} else {
							mListView.onLoadingFail();
						}
						if (getCurrentPage() != FIRST_PAGE) {
							mPage--;
						}
						
						return;
					}
				}
				
				// The footer state comes from hasMorePage before refreshListView runs; with the
				// default false it always reaches its end state.
				if (hasMorePage()) {
					mListView.onLoadingSuccess();
				} else {
					mListView.onLoadingEnd();
				}
				mLoadingLayout.onLoadingSuccess();
				
				refreshListView(entity);
			}
			
			@Override
			public void onHasAnyException(Throwable exception) {
				super.onHasAnyException(exception);
				
				// With items already shown, only a later-page failure is marked in the footer.
				// With none, the full-screen error shows, reading 没有网络 when the device is offline.
				int size = getList().size();
				if (size > 0) {
					if (getCurrentPage() > FIRST_PAGE) {
						mListView.onLoadingFail();
					}
				} else {
					mLoadingLayout.onLoadingFail();
					if (!MobileUtil.isNetworkAvailable(getActivity())) {
						mLoadingLayout.setErrorText("没有网络");
					}
				}
				// 非首页加载失败时回退页码
				if (getCurrentPage() != FIRST_PAGE) {
					mPage--;
				}
				
			}
		};
		
		mOnLoadMoreListener = new BottomRefreshListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				loadMoreItems();
			}
			
		};
		
		mList = new ArrayList<IMultiItem>();
		mOldList = new ArrayList<IMultiItem>();
		
		// The adapter wraps mList itself, so changes made through getList are what the list
		// displays.
		mAdapter = new MultiItemAdapter(getActivity(), mList, getListItemTypeCount());
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 填充xml，得到主布局
		View rootView = inflater.inflate(getContentViewResId(), container, false);
		
		mLoadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading_layout);
		mLoadingLayout.setOnRefreshLoadingListener(new LoadingLayout.OnRefreshLoadingListener() {
			@Override
			public void onRefreshLoadingListener() {
				getListData(FIRST_PAGE);
			}
		});
		mListView = (BottomRefreshListView) mLoadingLayout.findViewById(R.id.common_listview);
		mListView.setOnItemClickListener(this);
		mListView.setOnLoadMoreListener(mOnLoadMoreListener);
		mHeaderView = onCreateHeaderView(inflater);
		if (mHeaderView != null) {
			mListView.addHeaderView(mHeaderView);
		}

		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setAdapter();
		getListData(FIRST_PAGE);
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		mJudeLocalData = false;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		mJudeLocalData = true;
		// Saves the scroll position that getListData restores when it reuses local data.
		nCurrentIndex = mListView.getFirstVisiblePosition();

	}
	
	/**
	 * 设置适配器
	 */
	public void setAdapter() {
		mListView.setAdapter(mAdapter);
	}
	
	/**
	 * 创建头部视图
	 * 
	 * @param inflater
	 * @return
	 */
	protected View onCreateHeaderView(LayoutInflater inflater) {
		return null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * 获取列表数据
	 * 
	 * @param page
	 *            页码
	 */
	protected void getListData(int page) {
		// Local reuse rebinds the adapter, scrolls back to nCurrentIndex and marks both loaders
		// done without a request; an empty adapter shows 暂时没有记录.
		if (mJudeLocalData) {
			mJudeLocalData = false;
			setAdapter();
			mListView.setSelection(nCurrentIndex);
			mListView.onLoadingSuccess();
			mLoadingLayout.onLoadingSuccess();

			if (mAdapter.getCount() <= 0) {
				mLoadingLayout.onLoadingFail();
				mLoadingLayout.setErrorText("暂时没有记录");
			}

		} else {
			mPage = page;
			
			// Page 1 shows the full-screen loader, and later pages show the footer spinner.
			if (getCurrentPage() != FIRST_PAGE) {
				mListView.onLoadingStart();
			} else {
				mLoadingLayout.onLoadingStart();
			}
			
			sendService(page);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}
	
	/**
	 * 加载更多项目
	 */
	protected void loadMoreItems() {
		if (hasMorePage()) {
			getListData(getCurrentPage() + 1);
		}
	}
	
	@Override
	public boolean hasMorePage() {
		return false;
	}
	
	@Override
	public int getCurrentPage() {
		return mPage;
	}

	/**
	 * @param entity
	 *            实体
	 * 
	 *            均用实体对象来操作
	 */
	protected abstract void refreshListView(final T entity);
	
	public int getListItemTypeCount() {
		return 1;
	}
	
	public List<IMultiItem> getList() {
		return mList;
	}
	
	public List<IMultiItem> getOldList() {
		return mOldList;
	}
	
	public void setOldList() {
		this.mOldList = new ArrayList<IMultiItem>();
		// A new list, so later adds or removes in mList don't change the snapshot.
		mOldList.addAll(mList);
	}
	
	public BaseAdapter getAdapter() {
		return mAdapter;
	}

	/**
	 * 是否还有更多
	 * 
	 * @param totalNum
	 *            总数
	 * @param pages
	 *            当前页码
	 * @return
	 */
	public boolean culHadmore(Integer totalNum, Integer pages) {
		// With totalNum 45: page 2 gives 45 > 40, so there is more; page 3 gives 45 > 60, so there
		// is none.
		return totalNum > pages * PAGE_SIZE;
	}
}
