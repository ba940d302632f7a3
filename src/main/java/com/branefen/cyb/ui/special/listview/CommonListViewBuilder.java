/*
 * Connects a ZrcListView, with its pull-to-refresh header and load-more footer, to a
 * caller-supplied ListViewConfigure that sends the request and extracts the items of a page. A
 * pull calls getData with UP_REFRESH. A scroll to the end calls it with DOWN_REFRESH when the list
 * is full enough. getData hands a RefreshListData callback tagged with that flag to requestHttp,
 * or ends the spinner at once when offline. On success the callback replaces the contents of the
 * shared dataList (refresh) or appends to it (load more), then passes it to the adapter. Ten rows
 * act as the page size: a list shorter than that turns load-more off. The constructor sets
 * everything up and starts the first refresh, so all arguments must be ready before construction.
 */
package com.branefen.cyb.ui.special.listview;

import android.content.Context;
import android.view.View;

import com.branefen.cyb.R;
import com.branefen.cyb.common.Logger;
import com.branefen.cyb.common.Tools;
import com.branefen.cyb.entity.BaseEntity;
import com.branefen.cyb.iface.RequestResultCallBack;
import com.branefen.cyb.ui.base.BaseActivity;
import com.branefen.cyb.ui.base.BaseAdapterIntf;
import com.branefen.cyb.ui.base.BaseFragmentActivity;
import com.branefen.cyb.widget.listview.ZrcListView;
import com.branefen.cyb.widget.listview.ZrcSimpleFooter;
import com.branefen.cyb.widget.listview.ZrcSimpleHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于便捷的绑定ZrcListView，
 *
 */
public class CommonListViewBuilder<T> {

    // 刷新标识
    public static int UP_REFRESH = 0x00010001;
    /**
     * Marks a load-more request; the flag travels to requestHttp and back through the callback so
     * the result is appended rather than replacing the list.
     */
    public static int DOWN_REFRESH = 0x00010002;

    /**
     * Blocks a second pull refresh while one is pending. It is cleared when an UP_REFRESH ends,
     * in onSucess or in onLoad.
     */
    private boolean isRefreshing = false;

    ZrcListView.OnItemClickListener itemClickListener = new ZrcListView.OnItemClickListener() {

        @Override
        public void onItemClick(ZrcListView parent, View view, int position,
                                long id) {

        }
    };
    private static final String TAG = null;
    private ZrcListView listView;
    /**
     * This same list object is passed to requestHttp and to the adapter, and it is cleared and
     * filled in place, so every holder sees the same contents.
     */
    private ArrayList<T> dataList;

    private Context mContext;

    /**
     * Can be swapped through setConfigure; requests started afterwards use the new one.
     */
    private ListViewConfigure<T> mConfigure;

    // 当前列表的适配器
    private BaseAdapterIntf<T> dealAdapter;

    /**
     * Calls setUpViews immediately, which attaches the adapter and may start a refresh that calls
     * mConfigure, so it must not be null here.
     */
    public CommonListViewBuilder(Context context, BaseAdapterIntf<T> trAdapter,
                                 ArrayList<T> datas, ZrcListView listView,
                                 ListViewConfigure<T> configure) {
        dealAdapter = trAdapter;
        dataList = datas;
        this.listView = listView;
        mContext = context;
        mConfigure = configure;
        setUpViews();
    }

    public void setConfigure(ListViewConfigure<T> configure) {
        mConfigure = configure;
    }

    private void setUpViews() {
        initListView();
    }

    private void initListView() {

        float density = mContext.getResources().getDisplayMetrics().density;
        // Zero multiplied by any density is zero, so the first item always starts at the very top.
        listView.setFirstTopOffset((int) (0 * density));
        listView.setAdapter(dealAdapter);

        // 设置下拉刷新的样式（可选，但如果没有Header则无法下拉刷新）
        ZrcSimpleHeader header = new ZrcSimpleHeader(mContext);
        header.setTextColor(0xFF0066AA);
        header.setCircleColor(0xFF33BBEE);
        listView.setHeadable(header);

        // 设置加载更多的样式（可选）
        ZrcSimpleFooter footer = new ZrcSimpleFooter(mContext);
        footer.setCircleColor(0xFF33bbee);
        listView.setFootable(footer);

        // 下拉刷新事件回调（可选）
        listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                synchronized (new Object()) {
                    // Makes a second pull a no-op until the pending refresh reports back through
                    // onSucess or onLoad.
                    if (isRefreshing == false) {
                        isRefreshing = true;
                        onRefresh();
                        // Stops any load-more that is running so the two requests do not overlap.
                        listView.stopLoadMore();
                    }
                }
            }
        });

        // 加载更多事件回调（可选）
        listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                onLoadMore();
            }
        });
        // 第一次默认刷新一次
        if (Tools.checkNetworkEnable(mContext)) {
            listView.refresh();
        }
    }

    /**
     * 下拉刷新
     */
    private void onRefresh() {
        getData(UP_REFRESH);
    }

    /**
     * 上拉加载更多
     */
    private void onLoadMore() {
        // Fewer than 10 rows means the first page was short, so there are no more pages. For
        // example, 7 rows stop at once, while 10 rows with a non-null last item request the next
        // page.
        if (dataList.size() >= 10) {
            Logger.d(TAG, "onLoadMore()");
            if (dataList.get(dataList.size() - 1) != null) {
                // 还有更多数据，正在开始加载更多
                getData(DOWN_REFRESH);
            } else {
                listView.stopLoadMore();
            }
        } else {
            listView.stopLoadMore();
        }
    }

    private void getData(int flag) {
        if (Tools.checkNetworkEnable(mContext)) {
            // The callback remembers the flag, so the response is routed to the replace path or
            // the append path.
            mConfigure.requestHttp(new RefreshListData(flag), dataList, flag);
        } else {
            // Offline, the pending state is closed without any request, exactly as a failed
            // request would be.
            onLoad(flag);
        }
    }

    // 请求失败刷新列表始终状态
    private void onLoad(int flag) {
        // Any flag other than the two constants is ignored.
        if (flag == UP_REFRESH) {
            isRefreshing = false;
            listView.setRefreshSuccess(mContext.getString(R.string.xlistview_load_failed)); // 通知加载失败
        } else if (flag == DOWN_REFRESH) {
            listView.stopLoadMore();
        }
    }

    class RefreshListData implements RequestResultCallBack {
        private int mFlag = -1;

        public RefreshListData(int flag) {
            this.mFlag = flag;
        }

        @Override
        public void onSucess(BaseEntity result, String json) {
            // Only result code 0 counts as success; any other code shows the server message and
            // closes the spinner with the failure text.
            if (result.getCode() == 0) {
                if (mFlag == UP_REFRESH) {
                    isRefreshing = false;
                    doRefreshUp(result);

                    listView.setRefreshSuccess(mContext.getResources()
                            .getString(R.string.xlistview_load_sucess)); // 通知加载完成
                    // Stopping load-more and then starting it again turns load-more back on after
                    // every successful refresh.
                    listView.stopLoadMore();
                    listView.startLoadMore(); // 开启LoadingMore功能
                } else if (mFlag == DOWN_REFRESH) {
                    doRefreshDown(result);
                }

            } else {
                doToast(result.getMsg());
                if (mFlag == UP_REFRESH) {
                    isRefreshing = false;
                    listView.setRefreshSuccess(mContext.getResources()
                            .getString(R.string.xlistview_load_failed)); // 通知加载异常
                    // Load-more is turned back on even when a refresh fails, so the user can still
                    // scroll for more.
                    listView.startLoadMore();
                } else if (mFlag == DOWN_REFRESH) {
                    listView.setLoadMoreSuccess();
                }
            }
        }

        @Override
        public void onFailure(int errorCode,  String errorMsg) {
            // A transport failure ends the pending state the same way as being offline, then shows
            // the error message.
            onLoad(mFlag);
            doToast(errorMsg);
        }

        private void doRefreshUp(BaseEntity baseInf) {
            List<T> deals = mConfigure.getDataList(baseInf);
            // 清楚本地列表，重新赋值
            dataList.clear();
            if (deals != null && deals.size() > 0) {
                dataList.addAll(deals);
            }
            updateList();
        }

        private void updateList() {
            dealAdapter.updateList(dataList);
            // After a refresh, 6 rows turn load-more off, while 10 or more rows leave it on.
            if (dataList.size() < 10) {
                listView.stopLoadMore();
            } else {
                listView.setLoadMoreSuccess();
            }
        }

        /**
         * An empty page ends load-more. The "no more" toast appears only when more than 10 rows
         * are already shown, so a list of exactly 10 rows stops without a toast.
         */
        private void doRefreshDown(BaseEntity baseInf) {
            List<T> deals = mConfigure.getDataList(baseInf);

            if (deals != null && deals.size() > 0) {
                if (deals.size() > 0) {
                    dataList.addAll(deals);
                    updateList();
                }
            } else {
                if (dataList.size() > 10)
                    doToast(R.string.xlistview_footer_no_more);
                listView.stopLoadMore();
            }
        }
    }

    // 获取表内列表请参数。
    public interface ListViewConfigure<T> {
        /**
         * Must eventually call onSucess or onFailure on the callback; otherwise isRefreshing stays
         * true and every later pull is ignored.
         */
        public void requestHttp(RequestResultCallBack httpCallBack,
                                ArrayList<T> dataList, int flag);

        // 获取列表数据。
        public ArrayList<T> getDataList(BaseEntity data);
    }

    private void doToast(String errorMsg) {
        // The context must be a BaseFragmentActivity or a BaseActivity; anything else makes the
        // cast throw.
        boolean isFragmentActivity = (BaseFragmentActivity.class).isAssignableFrom(mContext.getClass());
        if (isFragmentActivity) {
            ((BaseFragmentActivity) mContext).doToast(errorMsg);
        } else {
            ((BaseActivity) mContext).doToast(errorMsg);
        }
    }

    private void doToast(int resId) {
        boolean isFragmentActivity = (BaseFragmentActivity.class).isAssignableFrom(mContext.getClass());
        if (isFragmentActivity) {
            ((BaseFragmentActivity) mContext).doToast(resId);
        } else {
            ((BaseActivity) mContext).doToast(resId);
        }
    }

    /**
     * Returns the live list, not a copy, so changes made through it affect what the adapter shows.
     */
    public ArrayList<T> getDataList() {
        return dataList;
    }
}
