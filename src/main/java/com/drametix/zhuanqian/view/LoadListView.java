/*
 * Extends ListView with a footer that drives paged loading through a small status machine. When
 * the last row, including the footer, scrolls into view in load mode while idle, it switches to
 * loading and calls OnLoadListener.onLoad. The caller reports the outcome through loadFinish,
 * which updates the footer's text, spinner and click handler: idle waits for the next scroll,
 * failed turns the footer into a retry button, and end shows a no-more or no-data tip. An adapter
 * observer re-applies the end state when data changes, so that tip follows the item count.
 */
package com.drametix.zhuanqian.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.drametix.zhuanqian.R;

  public class LoadListView extends ListView {
    /**
     * Only load enables scroll-triggered loading; refresh has no other effect here.
     */
    public enum Mode {
    	refresh,
    	load
    }
    
    /**
     * Public outcomes passed to loadFinish, each mapped one-to-one onto an internal Status.
     */
    public enum FinishType {
    	inLoading,
        success,
        failed,
        end
    }
    
    
    /**footer view**/
    private TextView footerTextView = null;
	private View footerView = null;
	private View footerLoadView = null;
	
	private Mode mode = Mode.load;
	/**
	 * Auto-loading on scroll fires only from idle, so loading, failed and end all block repeated
	 * onLoad calls.
	 */
	private enum Status {
		idle,
		loading,
		failed,
		end
	}
	
	private Status status = Status.idle;
	/**
	 * Read only inside setAdapter, so it must be set before the adapter is attached.
	 */
	private boolean attachItemSelector = true;
    
	//数据观察者，检测数据变化
    private DataSetObserver mDataSetObserver = new DataSetObserver(){  
        @Override  
        public void onChanged() {
            if(status == Status.end) {
                changeStatus(status);
            }
        }  
        @Override  
        public void onInvalidated() {  
    		if(status == Status.end) {
                changeStatus(status);
            }
        }  
    };
	
    /**
     * Holds the caller's listener, because the internal listener installed in init occupies the
     * real slot.
     */
    private OnScrollListener outScrollListener = null;
    private OnLoadListener onLoadListener = null;
    private String tipReload = "加载失败，点击重试...";
    private String tipLoad = "加载中...";
    private String tipNoMore = "没有更多数据了...";
    private String tipNoData = "暂时还没有数据...";
    
    
    public LoadListView(Context context) {
        super(context);
        init();
    }
    public LoadListView(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }

    public LoadListView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init();
    }
    
    public void setFooterViewText(String string){
    	footerTextView.setText(string);
    }
    
    public Mode getMode() {
		return mode;
	}
    
    public void setMode(Mode mode) {
		this.mode = mode;
	}
    
    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
    	super.setOnItemClickListener(listener);
    	// Clears the row highlight set in init once item clicks are handled.
    	setSelector(R.color.transparent);
    }
    
    public void attachItemSelector(boolean attach) {
    	attachItemSelector = attach;
    }
    
    @Override
    public void setAdapter(final ListAdapter adapter) {
    	//反注册观察者
        ListAdapter old = getAdapter();
        // Unregistering from the old adapter keeps a replaced adapter from notifying this view.
        if(old != null) {
            old.unregisterDataSetObserver(mDataSetObserver);
        }

        // Wraps the adapter so every row gets the selector background; all other calls pass
        // straight through to the original adapter.
        if((adapter != null) && attachItemSelector) {
            //选择框效果
            super.setAdapter(new ListAdapter() {
				
				@Override
				public void unregisterDataSetObserver(DataSetObserver observer) {
					adapter.unregisterDataSetObserver(observer);
				}
				
				@Override
				public void registerDataSetObserver(DataSetObserver observer) {
					adapter.registerDataSetObserver(observer);
				}
				
				@Override
				public boolean isEmpty() {
					return adapter.isEmpty();
				}
				
				@Override
				public boolean hasStableIds() {
					return adapter.hasStableIds();
				}
				
				@Override
				public int getViewTypeCount() {
					return adapter.getViewTypeCount();
				}
				
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View view = adapter.getView(position, convertView, parent);
					view.setBackgroundResource(R.drawable.list_item_selector);
					return view;
				}
				
				@Override
				public int getItemViewType(int position) {
					return adapter.getItemViewType(position);
				}
				
				@Override
				public long getItemId(int position) {
					return adapter.getItemId(position);
				}
				
				@Override
				public Object getItem(int position) {
					return adapter.getItem(position);
				}
				
				@Override
				public int getCount() {
					return adapter.getCount();
				}
				
				@Override
				public boolean isEnabled(int position) {
					return adapter.isEnabled(position);
				}
				
				@Override
				public boolean areAllItemsEnabled() {
					return adapter.areAllItemsEnabled();
				}
			});
        } else {
            super.setAdapter(adapter);
        }
        //注册观察者
        ListAdapter nowAdapter = getAdapter();
        // Registers on the adapter returned by getAdapter, which may be ListView's footer wrapper
        // around the one just set.
        if(nowAdapter != null) {
            nowAdapter.registerDataSetObserver(mDataSetObserver);
        }  
    }
    
    /**
     * Does not call super, so the internal scroll listener from init stays active and forwards
     * events to l.
     */
    @Override 
    public void setOnScrollListener(OnScrollListener l) {
    	outScrollListener = l;
    }
    
    private void init() {
    	//去掉滑动金光
    	this.setOverScrollMode(OVER_SCROLL_NEVER);
    	
		setSelector(R.drawable.list_item_selector);
		
        //初始化加载更多footerView, must before addFooterView
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.view_load_footer, null);
		// Expects the inflated layout to contain tvLoading and pbLoading; both are used by every
		// status change.
		footerTextView = (TextView)footerView.findViewById(R.id.tvLoading);
		footerLoadView = footerView.findViewById(R.id.pbLoading);
		footerTextView.setText("加载中...");
		
		//addFooterView最好发生在setAdapter之前
        addFooterView(footerView, null, false);
        
        // Installed through super because this class overrides setOnScrollListener to store
        // outside listeners instead.
        super.setOnScrollListener(new OnScrollListener() {
            private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(outScrollListener != null) {
					outScrollListener.onScrollStateChanged(view, scrollState);
				}
				//记录状态
                this.scrollState = scrollState;
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if(outScrollListener != null) {
					outScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
				// getCount includes the footer, so with 10 data rows plus the footer (11), rows 5
				// to 10 visible gives 5 + 6 = 11 and triggers loading.
				if(mode == Mode.load && (firstVisibleItem + visibleItemCount) == getCount() && status == Status.idle) {
					// Set before onLoad is called, so scroll events during the load cannot fire it
					// again.
					status = Status.loading;
					
					//设置加载中样式footerView
					footerTextView.setText(tipLoad);

					if(onLoadListener != null) {
						//当滚动到底部自动加载更多,可能会加载多页
			            onLoadListener.onLoad();
			        }
				}
			}
		});
        
    }
    
	public OnLoadListener getOnLoadListener() {
		return onLoadListener;
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}
    
    
	public void setTipNoData(String tipNoData) {
		this.tipNoData = tipNoData;
	}
	
	public void setTipReload(String tipReload) {
		this.tipReload = tipReload;
	}
	
	public void setTipLoad(String tipLoad) {
		this.tipLoad = tipLoad;
	}
	
	public void setTipNoMore(String tipNoMore) {
		this.tipNoMore = tipNoMore;
	}
	
	/**
	 * Assigns the status first, then sets the footer's text, spinner and click handler for it, and
	 * finally redraws.
	 */
	private void changeStatus(Status newStatus) {
		status = newStatus;
		switch (newStatus) {
			// Idle shows the spinner with empty text until the next scroll changes it.
			case idle:{
				footerTextView.setText("");
				footerLoadView.setVisibility(View.VISIBLE);
				footerView.setVisibility(View.VISIBLE);
				footerView.setOnClickListener(null);
				break;
			}
	
			case failed:{
				footerTextView.setText(tipReload);
				footerLoadView.setVisibility(View.GONE);
				footerView.setVisibility(View.VISIBLE);
				// Retry click moves to loading before calling onLoad, which removes this handler
				// and blocks double taps.
				footerView.setOnClickListener(new OnClickListener(){
					
					@Override
					public void onClick(View v) {
						changeStatus(Status.loading);
						if(onLoadListener != null)
							onLoadListener.onLoad();
					}
				});
				break;
			}
			case loading:{
				footerTextView.setText(tipLoad);
				footerLoadView.setVisibility(View.VISIBLE);
				footerView.setVisibility(View.VISIBLE);
				footerView.setOnClickListener(null);
				break;
			}
				
			// Counts only data rows: the footer wrapper is unwrapped so the footer itself is not
			// counted.
			case end:{
				int dataCountSize = 0;
				ListAdapter adpater = getAdapter();
            	if(adpater != null) {
            		if(adpater instanceof WrapperListAdapter) {
            			if(((WrapperListAdapter)adpater).getWrappedAdapter() != null) {
            				adpater = ((WrapperListAdapter)adpater).getWrappedAdapter();
            				dataCountSize = adpater.getCount();
            			}
            		} else {
            			dataCountSize =adpater.getCount();
            		}
            		
            	}
            	// Example: 0 data rows shows tipNoData; 3 rows shows tipNoMore.
            	footerTextView.setText(dataCountSize > 0 ? tipNoMore : tipNoData);
            	footerView.setVisibility(View.VISIBLE);
				footerLoadView.setVisibility(View.GONE);
				footerView.setOnClickListener(null);
				break;
			}
		}
		// Redraws the rows so the footer changes show immediately.
		invalidateViews();
	}

	/**
	 * The caller must call this after each onLoad, or status stays loading and scrolling never
	 * triggers another load.
	 */
	public void loadFinish(FinishType type) {
		switch (type) {
			case success:{
				changeStatus(Status.idle);
				break;
			}
			case failed:{
				changeStatus(Status.failed);
				break;
			}
			case end:{
				changeStatus(Status.end);
				break;
			}	
			case inLoading:{
				changeStatus(Status.loading);
				break;
			}
		}
	}


	public interface OnLoadListener {
        public void onLoad();
    }

	
    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height becomes the full spec size whenever the parent gives a bound, and the suggested
        // minimum only when unspecified.
        setMeasuredDimension(getMeasuredWidth(), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }
}
