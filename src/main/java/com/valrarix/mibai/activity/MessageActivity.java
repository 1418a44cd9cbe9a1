/*
 * Shows the stored member's messages as a paged list, with pull to refresh, load more, and a swipe
 * menu on each row. getMsgList posts the member id and page number mPageIndex to the message
 * endpoint. On status "1000" it appends the parsed models to mMessageList, which the adapter was
 * built with; a refresh resets the page to 1 and clears the list first. Tapping a closed row marks
 * it read on the server and opens MessageDeatilsActivity with its id, while the row's delete
 * button removes it once the server answers "1000". A RreshMsg event reloads page 1, and leaving
 * by the back button or back key posts RfreshUnread.
 */
package com.valrarix.mibai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valrarix.mibai.R;
import com.valrarix.mibai.adapter.MessageAdapter;
import com.valrarix.mibai.bean.MessageModel;
import com.valrarix.mibai.event.RfreshUnread;
import com.valrarix.mibai.event.RreshMsg;
import com.valrarix.mibai.okhttp.OkHttpRequest;
import com.valrarix.mibai.util.JsonUtils;
import com.valrarix.mibai.util.StringUtils;
import com.valrarix.mibai.util.ToastUtil;
import com.valrarix.mibai.util.Url;
import com.valrarix.mibai.view.SwipeMenuLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息界面
 */
public class MessageActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Page number sent as "p". It starts at 1, load more raises it, and it goes back by one when a
     * load-more page fails or adds nothing.
     */
    private int mPageIndex = 1;
    /**
     * Handed to the adapter in initView and again through setNewData, so adding to or clearing
     * this list changes the data the rows are drawn from.
     */
    private List<MessageModel> mMessageList = new ArrayList<>();
    private MessageAdapter messageAdapter;

    @Override
    public int getContentViewId() {
        return R.layout.activity_message;
    }

    @Override
    public void initView() {
        // The check avoids the exception EventBus throws when the same subscriber registers twice;
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        customInit(true, R.color.yellow);
        title.setText(getString(R.string.message_title));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The first page is requested before the adapter is created on the next line. The callback
        // uses messageAdapter, so it must not run before initView has finished.
        getMsgList(false);
        messageAdapter = new MessageAdapter(R.layout.item_message, mMessageList, this);
        recyclerView.setAdapter(messageAdapter);
        // Pull to refresh reloads from page 1 and replaces the list. finishRefresh is called right
        // after the request is sent, not when the answer comes.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                getMsgList(true);
                refreshlayout.finishRefresh();
            }
        });

        // The page is raised before the request so getMsgList sends the new number. For example,
        // with pages 1 and 2 loaded it asks for p=3, and if that page is empty or fails the index
        // returns to 2.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                mPageIndex++;
                getMsgList(false);
                refreshlayout.finishLoadMore();
            }
        });
        messageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mMessageList, which the adapter shows, so it gives the tapped
                // row's model.
                MessageModel messageBean = mMessageList.get(position);
                switch (view.getId()) {
                    case R.id.click_message:
                        // The cast relies on the row's click_message view sitting directly inside
                        // a SwipeMenuLayout in item_message; it fails if that nesting changes.
                        SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) view.getParent();
                        TextView tv_title = swipeMenuLayout.findViewById(R.id.title);
                        TextView tv_time = swipeMenuLayout.findViewById(R.id.time);
                        TextView tv_content = swipeMenuLayout.findViewById(R.id.content);
                        // A tap on a row whose menu is open only closes the menu. Only a tap on a
                        // closed row marks it read and opens the details.
                        if (swipeMenuLayout.isExpand) {
                            swipeMenuLayout.smoothClose();
                        } else {
                            //标记为已读
                            readSystemMessage(messageBean.messages_id,tv_title, tv_time, tv_content);
                            // MessageDeatilsActivity reads the message id from the "id" extra.
                            Intent intent = new Intent(MessageActivity.this, MessageDeatilsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("id",messageBean.messages_id);
                            intent.putExtras(bundle);
                            startActivity(intent);

                        }
                        break;
                    case R.id.delete:
                        // The position is passed so delMessage can take the model before the
                        // request. The row leaves the list only after the server answers.
                        delMessage(messageBean.messages_id,position);
                        break;
                    default:
                        break;
                }
            }
        });

        // A long press on the row opens its swipe menu. Returning true marks the long press as
        // handled for every child view.
        messageAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.click_message:
                        SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) view.getParent();
                        swipeMenuLayout.smoothExpand();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Runs on the main thread and reloads page 1 each time a RreshMsg is posted while this
     * activity is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RreshMsg event) {
        getMsgList(true);
    }

    /**
     * With isRfresh true, it resets to page 1 and the response replaces the list; with false, it
     * appends the page at mPageIndex. member_id is sent only when stored, while p is always sent.
     */
    public void getMsgList(final boolean isRfresh) {
        if (isRfresh) {
            mPageIndex = 1;
        }
        JsonObject jsonObject = new JsonObject();
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        }
        jsonObject.addProperty("p", mPageIndex);


        OkHttpRequest.getInstance().postRequests(Url.MESSGAE, jsonObject.toString(), new OkHttpRequest.XCallBack() {

            @Override
            public void onResponse(String strResult) {
                if (isRfresh) {
                    mMessageList.clear();
                }
                // count is the size before this page is added, so the check at the end can tell
                // whether the page brought anything.
                int count = mMessageList.size();
                showListEmpty();
                if (!StringUtils.isEmpty(strResult)) {
                    if (isFinishing()) {
                        return;
                    }
                    // Only status "1000" with a non-empty "data" array adds rows. Any other answer
                    // leaves the list as it was, or empty after a refresh.
                    if ("1000".equals(JsonUtils.getJsonStr(strResult, "status"))) {
                        String data = JsonUtils.getJsonStr(strResult, "data");
                        if (!StringUtils.isEmpty(data)) {
                            Type listType = new TypeToken<ArrayList<MessageModel>>() {
                            }.getType();
                            List<MessageModel> messageBeen = (List<MessageModel>) JsonUtils.jsonStrToList(data, listType);
                            if (messageBeen != null && messageBeen.size() > 0) {
                                mMessageList.addAll(messageBeen);
                                messageAdapter.setNewData(mMessageList);
                               refreshLayout.finishRefresh();
                            }

                        }
                    }
                    // When nothing is left, the adapter's data is cleared and the empty_view
                    // layout replaces the empty view; otherwise the list is made visible.
                    if (mMessageList.size() <= 0) {
                        messageAdapter.getData().clear();
                        messageAdapter.setEmptyView(LayoutInflater.from(MessageActivity.this).inflate(R.layout.empty_view, null));
                        messageAdapter.notifyDataSetChanged();
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }
                // A load-more page that brought nothing is asked for again next time.
                if (!isRfresh && mPageIndex > 1 && mMessageList.size() == count) {
                    mPageIndex--;
                }
            }

            @Override
            public void failedRequest(String errorMsg) {
                // A failed load-more request takes the page back, so the next load more asks for
                // the same page. A failed refresh leaves the index at 1, and both cases show the
                // network error toast.
                if (!isRfresh && mPageIndex > 1) {
                    mPageIndex--;
                }
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Marks one message read on the server. On status "1000", while the activity is not finishing,
     * it sets the row's title, time and content colours to nav_color_txt. A failed request changes
     * nothing and shows nothing.
     */
    private void readSystemMessage(String id, final TextView tv_title, final TextView tv_time, final TextView tv_content) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        jsonObject.addProperty("messages_id", id);

        OkHttpRequest.getInstance().postRequests(Url.READMESSAGE, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String strResult) {
                if (!StringUtils.isEmpty(strResult)) {
                    try {
                        JSONObject json = new JSONObject(strResult);
                        if (json != null && !isFinishing() && "1000".equals(json.optString("status"))) {
                            tv_title.setTextColor(getResources().getColor(R.color.nav_color_txt));
                            tv_time.setTextColor(getResources().getColor(R.color.nav_color_txt));
                            tv_content.setTextColor(getResources().getColor(R.color.nav_color_txt));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String errorMsg) {
            }
        });
    }

    /**
     * Deletes one message on the server. The model is read from the adapter at pos when the
     * request is sent and removed as that object in the callback, so rows that shifted meanwhile
     * do not lead to removing a different one.
     */
    private void delMessage(String id, final int pos) {
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("member_id", spUtils.getString("member_id"));
    jsonObject.addProperty("messages_id", id);
    final MessageModel message = messageAdapter.getData().get(pos);


        OkHttpRequest.getInstance().postRequests(Url.DEL_MESSGAE, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String strResult) throws JSONException {
                if (!StringUtils.isEmpty(strResult)) {
                   JSONObject json = new JSONObject(strResult);
                    if (json != null && !isFinishing()) {
                       if ("1000".equals(json.optString("status"))){
                           messageAdapter.getData().remove(message);
                           messageAdapter.notifyDataSetChanged();
                           // The server's "message" text is shown whether or not the delete
                           // succeeded. The list is only changed when the status is "1000".
                           ToastUtil.showToast(json.optString("message"));
                       }else {
                           ToastUtil.showToast(json.optString("message"));
                       }
                    }
                }
            }

            @Override
            public void failedRequest(String errorMsg) {
            }
        });
    }

    /**
     * The back button and the back key both post RfreshUnread before closing this screen.
     */
    @OnClick({R.id.back})
    public void onViewClicked() {
        EventBus.getDefault().post(new RfreshUnread());
        finish();
    }

    /**
     * The back key takes the same path as the back button and returns true, so the default back
     * handling does not run. Other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new RfreshUnread());
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Installs showEmptyView()'s layout as the adapter's empty view only while none is set, so
     * later calls do nothing. The adapter displays it only when its data is empty.
     */
    public void showListEmpty() {
        if (messageAdapter.getEmptyView() == null) {
            View emptyView = showEmptyView();
            messageAdapter.setEmptyView(emptyView);
            messageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Unregisters from EventBus, pairing the registration in initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
