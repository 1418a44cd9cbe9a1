/*
 * Shows the help article titles for one category, whose title and id come from the launching
 * intent, with pull-to-refresh and load-more paging. getHelpList posts cate_id and page p to
 * HELP_LIST. Its callback fills cateHelpListAll, which HelpCateListAdapter wraps. A refresh resets
 * the page to 1 and replaces the rows, and load-more advances mPageIndex and appends. When a
 * load-more page adds nothing or its request fails, the page number is stepped back so the same
 * page is asked for next time.
 */
package com.valrarix.mibai.activity;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valrarix.mibai.R;
import com.valrarix.mibai.adapter.HelpCateListAdapter;
import com.valrarix.mibai.bean.HelpList;
import com.valrarix.mibai.okhttp.OkHttpRequest;
import com.valrarix.mibai.util.StringUtils;
import com.valrarix.mibai.util.ToastUtil;
import com.valrarix.mibai.util.Url;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpCateListActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.help_cate_listview)
    ListView helpList;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private List<HelpList> cateHelpListAll = new ArrayList<>();
    private HelpCateListAdapter helpListAdapter;

    private String mCateIds;//分类 cate_id
    private int mPageIndex = 1;//页数

    @Override
    public void initView() {
        customInit(true, R.color.yellow);

        // Without extras, the title keeps its layout text and mCateIds stays null for every
        // request.
        if (getIntent() != null && getIntent().getExtras() != null) {
            title.setText(getIntent().getStringExtra("title"));
            mCateIds = getIntent().getStringExtra("cate_id");
        }

        // 获取内容列表
        getHelpList(false);
        helpListAdapter = new HelpCateListAdapter(this, cateHelpListAll);
        helpList.setAdapter(helpListAdapter);

        // 刷新控件
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getHelpList(true);
                // finishRefresh runs as soon as the request is started, so the spinner stops
                // before data arrives. The callback calls it again when rows come back.
                refreshLayout.finishRefresh();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page advances before the request; getHelpList steps it back if that page
                // returns nothing.
                mPageIndex++;
                getHelpList(false);
                // As with refresh, the load-more indicator is closed right after the request
                // starts, not when it answers.
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * With isRefresh, start from page 1 and replace the rows; without it, append the page's
     * rows.
     */
    private void getHelpList(final boolean isRefresh) {
        if (isRefresh) {
            mPageIndex = 1;
        }
        JsonObject obj = new JsonObject();
        // member_id is added only when one is stored. Otherwise the body carries just cate_id and
        // p.
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            obj.addProperty("member_id", spUtils.getString("member_id"));
        }
        obj.addProperty("cate_id", mCateIds);
        obj.addProperty("p", mPageIndex);


        OkHttpRequest.getInstance().postRequests(Url.HELP_LIST, obj.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String response) {
                // Rows are cleared in the callback, not before the request, so the old rows stay
                // visible until the refresh answers.
                if (isRefresh) {
                    cateHelpListAll.clear();
                }
                // The size before this page's rows are added, used by the step-back check. For
                // example, with 20 rows loaded and a request for page 3 that returns no data, the
                // size stays 20, which equals count, so mPageIndex goes back to 2.
                int count = cateHelpListAll.size();
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject result = new JSONObject(response);
                        if (result != null && !isFinishing()) {
                            if ("1000".equals(result.optString("status"))) {
                                JSONArray data = result.optJSONArray("data");
                                if (data != null && data.length() > 0) {
                                    for (int i = 0; i < data.length(); i++) {
                                        HelpList list = new HelpList();
                                        list.article_id = data.optJSONObject(i).optString("article_id");
                                        list.title = data.optJSONObject(i).optString("title");
                                        cateHelpListAll.add(list);
                                    }
                                    if (helpListAdapter != null) {
                                        helpListAdapter.refresh(cateHelpListAll);
                                    }
                                    refreshLayout.finishRefresh();
                                } else {
                                    // Status "1000" with empty or missing data shows the no_data
                                    // toast. Any other status shows nothing.
                                    ToastUtil.showToast(getString(R.string.no_data));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(getString(R.string.net_error));
                }
                // A load-more page that brought nothing is asked for again next time.
                if (!isRefresh && mPageIndex > 1 && cateHelpListAll.size() == count) {
                    mPageIndex--;
                }
                // This runs after every response, so a refresh that returns no rows switches to
                // the empty view.
                if (cateHelpListAll.size() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    helpList.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    helpList.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failedRequest(String errorMsg) {
                // A failed refresh leaves the page at 1. A failed load-more undoes the increment
                // made in onLoadMore. The visible rows stay as they were.
                if (!isRefresh && mPageIndex > 1) {
                    mPageIndex--;
                }
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.help_cate_list;
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
