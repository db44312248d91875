/*
 * Gives activities a shared layout with a title bar area, a content frame and a bottom area, and
 * locks them to portrait. onCreate runs initBaseView, then the subclass's initView, then
 * initBaseData and initData, so subclasses fill in their content and title from initView onward,
 * once the base layout and inflater exist. The title bar view is inflated lazily and attached to
 * ll_titlebar only once. Clicks on the back and "more" controls come back to the shared onClick,
 * which calls doBack or the titleBarDoMore hook.
 */
package com.welnolin.smartpark.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnolin.smartpark.R;

/**
 * 标题中为左侧回退按钮，右侧更多操作按钮的标题栏布局.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
	/** 页面的整个内容视图,因为为了通用性，所以使用代码来添加控件 */
	protected FrameLayout flContentBase;
	/** 页面的自定义view */
	protected View mContentView;
	/** 标题栏的最左侧的返回按钮的 */
	protected ImageView mIvBack;
	/** 标题栏的最右侧的图片更多按钮 */
	protected ImageView mIvMore;
	/**
	 * Text "more" button found and shown by setCustomTxtDoMore.
	 */
	protected TextView mTvMore;
	/** 标题栏的最右侧的文本更多按钮 */
	protected TextView mTvTextMore;
	/** 标题栏的最右侧的更多图片按钮 */
	protected ImageView mIvImageMore;
	/**
	 * Container of the right-hand "more" buttons, looked up by the setters below and only stored.
	 */
	protected View flTitleMore;
	/**
	 * Clickable frame holding text and image; its id sends clicks to titleBarDoMore.
	 */
	protected View flTitleTxtImageMore;
	/** 标题栏整体View */
	protected View viewTitleBar;
	/** 标题栏整体布局 */
	protected RelativeLayout llTitlebar;
	/** 底部布局 */
	protected LinearLayout mBottomLayout;
	/** 是否设置过标题 */
	protected boolean isSetTitle = false;

	protected LayoutInflater mLayoutInflater;
	/**
	 * Guards initTitleBar so the title bar view is added to ll_titlebar only once.
	 */
	private boolean isInitTitleBar = false;
	public boolean mIsInit = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Portrait is requested before any view is built.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 锁定竖屏
		initBaseView(savedInstanceState);
		initView(savedInstanceState);
		initBaseData(savedInstanceState);
		initData(savedInstanceState);

	}

	/** 初始化整个界面和标题栏 */
	protected void initBaseView(Bundle savedInstanceState) {
		// activity_base must contain fl_content_base, ll_titlebar and ll_bottom, since later
		// lookups use those ids.
		setContentView(R.layout.activity_base);
		flContentBase = (FrameLayout) findViewById(R.id.fl_content_base);// 添加内容View
		// The inflater is set here, so setCustomView and the title methods work only after
		// initBaseView, that is from initView onward.
		mLayoutInflater = getLayoutInflater();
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

	/** 设置自定义View */
	protected void setCustomView(int layout) {
		// Sets mContentView, so findContentViewById only works after this call; the view fills the
		// content frame.
		mContentView = mLayoutInflater.inflate(layout, null);
		flContentBase.addView(mContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * resId is used only if no title bar has been inflated yet; after setCustomTitle has run, the
	 * default title bar stays and resId is ignored.
	 */
	protected void setCustomTitleBar(int resId) {
		if (viewTitleBar == null) {
			viewTitleBar = mLayoutInflater.inflate(resId, null);
		}
		initTitleBar();
	}

	private void initTitleBar() {
		if (!isInitTitleBar) {
			mIvBack = (ImageView) viewTitleBar.findViewById(R.id.iv_back);
			if (mIvBack != null) {
				mIvBack.setOnClickListener(this);
			}
			// ll_titlebar belongs to the activity layout; the title bar shows only once a view has
			// been added to it.
			llTitlebar = (RelativeLayout) findViewById(R.id.ll_titlebar);
			llTitlebar.addView(viewTitleBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			llTitlebar.setVisibility(View.VISIBLE);
			isInitTitleBar = true;
		}
	}

	/**
	 * 设置自定义标题,使用默认的标题View
	 * 
	 * @param title
	 */
	protected void setCustomTitle(String title) {
		isSetTitle = true;
		if (viewTitleBar == null) {
			viewTitleBar = mLayoutInflater.inflate(R.layout.view_titlebar, null);
		}
		initTitleBar();
		// The title bar layout must have a tv_title view, including one given to
		// setCustomTitleBar.
		TextView textView = (TextView) viewTitleBar.findViewById(R.id.tv_title);
		textView.setText(title);
	}

	/**
	 * 设置自定义标题,使用默认的标题View
	 * 
	 * @param title
	 */
	protected void setCustomTitle(int title) {
		isSetTitle = true;
		if (viewTitleBar == null) {
			viewTitleBar = mLayoutInflater.inflate(R.layout.view_titlebar, null);
		}
		initTitleBar();
		TextView textView = (TextView) viewTitleBar.findViewById(R.id.tv_title);
		// This overload takes a string resource id.
		textView.setText(title);
	}

	/**
	 * 设置自定义底部的 View,使用LinearLayout布局
	 * 
	 * @param resId
	 */
	protected void setCustomBottomView(int resId) {
		LinearLayout bottomLayout = (LinearLayout) this.findViewById(R.id.ll_bottom);
		// Each call appends another view to ll_bottom; nothing is removed.
		bottomLayout.addView(mLayoutInflater.inflate(resId, null));
	}

	/**
	 * 设置标题栏的背景色
	 * 
	 * @param colorId
	 */
	protected void setCustomTitleBockgroudColor(int colorId) {
		if (viewTitleBar == null) {
			// Inflates the default title bar without attaching it; it is attached on the next
			// setCustomTitle or setCustomTitleBar call.
			viewTitleBar = mLayoutInflater.inflate(R.layout.view_titlebar, null);
		}
		RelativeLayout view = (RelativeLayout) viewTitleBar.findViewById(R.id.rlayout_common_title);
		// colorId is passed to setBackgroundColor, which uses it as a color value.
		view.setBackgroundColor(colorId);
	}

	/** 在自定义View中查找控件 */
	protected View findContentViewById(int id) {
		// Searches only the view set by setCustomView, not the title or bottom areas.
		return mContentView.findViewById(id);
	}

	/**
	 * 初始化整个Activity的所有view
	 * 
	 * @param savedInstanceState
	 */
	protected abstract void initView(Bundle savedInstanceState);

	/**
	 * 初始化数据，如：适配器，服务。广播等
	 * 
	 * @param savedInstanceState
	 */
	protected abstract void initData(Bundle savedInstanceState);

	public void onClick(View view) {
		int id = view.getId();
		// iv_back calls doBack, the three "more" ids all call titleBarDoMore, and any other id is
		// ignored.
		switch (id) {
		case R.id.iv_back:
			doBack();
			break;
		case R.id.iv_more:
			titleBarDoMore(view);
			break;
		case R.id.tv_more:
			titleBarDoMore(view);
			break;
		case R.id.fl_title_text_image_more:
			titleBarDoMore(view);
			break;
		}
	}

	/**
	 * 设置右侧更多文本按钮
	 * 
	 * @param res
	 *            右侧更多按钮文字资源ID
	 */
	protected void setCustomTxtDoMore(int res) {
		// The activity's findViewById searches the attached views, so the title bar holding these
		// ids must be attached first, for example through setCustomTitle.
		flTitleMore = findViewById(R.id.fl_title_more);
		mTvMore = (TextView) findViewById(R.id.tv_more);
		mTvMore.setOnClickListener(this);
		mTvMore.setText(res);
		mTvMore.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置右侧更多文本按钮
	 * 
	 * @param text
	 *            右侧更多按钮文字
	 */
	protected void setCustomTxtDoMore(String text) {
		flTitleMore = findViewById(R.id.fl_title_more);
		mTvMore = (TextView) findViewById(R.id.tv_more);
		mTvMore.setOnClickListener(this);
		mTvMore.setText(text);
		mTvMore.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置右侧带文字和图片的更多按钮
	 * 
	 * @param text
	 *            右侧更多按钮文字
	 * @param res
	 *            图片资源ID
	 */
	protected void setCustomTxtImageDoMore(String text, int res) {
		flTitleTxtImageMore = findViewById(R.id.fl_title_text_image_more);
		mTvTextMore = (TextView) findViewById(R.id.tv_text_more);
		mIvImageMore = (ImageView) findViewById(R.id.iv_image_more);
		// The frame is the click target, so taps on the text or the image both reach
		// titleBarDoMore.
		flTitleTxtImageMore.setOnClickListener(this);
		mTvTextMore.setText(text);
		mIvImageMore.setImageResource(res);
		flTitleTxtImageMore.setVisibility(View.VISIBLE);
		mTvTextMore.setVisibility(View.VISIBLE);
		mIvImageMore.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置右侧更多图片按钮
	 * 
	 * @param res
	 *            右侧更多按钮图片
	 */
	protected void setCustomImgDoMore(int res) {
		flTitleMore = findViewById(R.id.fl_title_more);
		mIvMore = (ImageView) findViewById(R.id.iv_more);
		mIvMore.setOnClickListener(this);
		mIvMore.setImageResource(res);
		mIvMore.setVisibility(View.VISIBLE);
	}

	/**设置右侧更多图片可见与否*/
	protected void setCustomImgDoMoreVisible(boolean isVisible) {
		// The button is looked up on first use, so its visibility can be set before
		// setCustomImgDoMore is called.
		if (mIvMore ==null) {
			flTitleMore = findViewById(R.id.fl_title_more);
			mIvMore = (ImageView) findViewById(R.id.iv_more);
			mIvMore.setOnClickListener(this);
		}
		mIvMore.setVisibility(isVisible ?View.VISIBLE:View.GONE);
	}

	/**
	 *  设置左侧图片按钮
	 *
	 * @param res
	 */
	protected void setCustomImgBack( int res) {
		// Only the image changes; the back button's click listener comes from initTitleBar.
		flTitleMore = findViewById(R.id.fl_title_more);
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mIvBack.setImageResource(res);
	}

	/**
	 * 标题栏右侧整个更多布局被点击
	 * 
	 * @param view
	 */
	protected void titleBarDoMore(View view) {
	}

	/**
	 * 返回
	 */
	protected void doBack() {
		// By default going back finishes the activity; subclasses override this to change it.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
