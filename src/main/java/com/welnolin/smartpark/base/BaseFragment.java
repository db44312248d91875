/*
 * Lays out fragments in a base layout with a title area and a content frame, and delays the first
 * display of data. onCreateView builds the base layout, runs initView, initBaseData and initData,
 * and marks the view as ready. show() then runs once per created view, from onResume or
 * setUserVisibleHint, when the fragment is visible to the user or lazy loading is off.
 */
package com.welnolin.smartpark.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.welnolin.smartpark.R;

/**
 * Fragment基类，结构与{@link BaseActivity}相似
 *
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
	/** 页面的整个内容视图,因为为了通用性，所以使用代码来添加控件 */
	protected FrameLayout flContentBase;
	/** 页面的自定义view */
	protected View mContentView;

	/** 标题栏整体View */
	protected View viewTitleBar;
	/** 标题栏整体布局 */
	protected RelativeLayout llTitlebar;
	protected RelativeLayout rl_root;// 根布局
	protected View mEmptyView;
	protected View mErrorView;
	private String prompt;//提示文字

	protected LayoutInflater mLayoutInflater;
	//是否懒加载
	private boolean isLazyLoading = true;
	/**
	 * Set true at the end of onCreateView and cleared by showData, so show runs once for each view
	 * that is created.
	 */
	private boolean isInit;
	private boolean isInitTitleBar = false;
	protected boolean isOpenErrorView = false;//打开错误布局
	protected boolean isOpenEmptyView = false;//打开空布局
	protected boolean mIsFirstInit = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Hooks run in a fixed order, initView, then initBaseData, then initData, before the view
		// is marked ready for show.
		View view = initBaseView(inflater, container, savedInstanceState);
		// Here mContentView is the whole base layout, unlike in BaseActivity, so
		// findContentViewById also reaches ll_titlebar and ll_bottom.
		mContentView = view;
		initView(savedInstanceState);
		initBaseData(savedInstanceState);
		initData(savedInstanceState);
		isInit = true;
		return view;
	}

	/** 初始化整个界面和标题栏 */
	protected View initBaseView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mLayoutInflater = inflater;
		// Inflated with no parent and returned so the framework attaches it to the container.
		View contentView = inflater.inflate(R.layout.fragment_base, null);
		flContentBase = (FrameLayout) contentView.findViewById(R.id.fl_content_base);// 添加内容View
		return contentView;
	}

	/**
	 * 设置内容部分是否可见 ,有的页面不需要显示内容部分，如果使用隐藏该可以
	 * @param isVisiable
	 */
	protected void setContentVisiable(boolean isVisiable) {
		if (flContentBase != null) {
			flContentBase.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
		}
	}

	protected void initBaseData(Bundle savedInstanceState) {
	}

	/**
	 * 设置是否懒加载，如果懒加载，则只会在滑动到当前页面时才会show()数据，如果关闭懒加载，则在onResume或setUserVisibleHint时即show()数据
	 * 
	 * @param isLazyLoading
	 */
	protected void setLazyLoading(boolean isLazyLoading) {
		this.isLazyLoading = isLazyLoading;
	}

	/** 设置自定义View */
	protected void setCustomView(int layout) {
		// The inflated view is not stored; its children can be found through findContentViewById
		// because it sits inside the base layout.
		flContentBase.addView(mLayoutInflater.inflate(layout, null),new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** 在内容View中查找控件 */
	protected View findContentViewById(int id) {
		return mContentView.findViewById(id);
	}

	/** 初始化整个Fragment的所有view */
	protected abstract void initView(Bundle savedInstanceState);

	/** 初始化数据，如：适配器，服务。广播等 */
	protected abstract void initData(Bundle savedInstanceState);

	/** 展现数据 */
	protected abstract void show();

	/**
	 * 设置自定义标题栏
	 * 
	 * @param resId
	 */
	protected void setCustomTitleBar(int resId) {
		if (viewTitleBar == null) {
			viewTitleBar = mLayoutInflater.inflate(resId, null);
		}
		initTitleBar();
	}

	private void initTitleBar() {
		if (!isInitTitleBar) {
			// ll_titlebar comes from fragment_base through mContentView, so this needs
			// onCreateView to have run.
			llTitlebar = (RelativeLayout) findContentViewById(R.id.ll_titlebar);
			llTitlebar.addView(viewTitleBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			llTitlebar.setVisibility(View.VISIBLE);
			isInitTitleBar = true;
		}
	}

	/**
	 * 设置底部布局的背景资源
	 * 
	 * @param resId
	 */
	protected void setCustomBottomView(int resId) {
		View bottomLayout = findContentViewById(R.id.ll_bottom);
		// Only sets a background resource on ll_bottom; no view is inflated.
		bottomLayout.setBackgroundResource(resId);
	}

	@Override
	public void onResume() {
		super.onResume();
		// If lazy loading is on and the fragment is not the visible page, nothing is shown until
		// setUserVisibleHint(true).
		if (getUserVisibleHint() || !isLazyLoading) {
			showData();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// This can be called before onCreateView; then isInit is still false and nothing happens,
		// and onResume shows the data later.
		if (isVisibleToUser || !isLazyLoading) {
			showData();
		}
	}

	/** 视图初始化后只调用一次show() */
	private void showData() {
		// For example, when a page is swiped in and then resumed, both calls reach here but only
		// the first one runs show.
		if (isInit) {
			isInit = false;
			show();
		}
	}

	@Override
	public void onClick(View v) {

	}

}
