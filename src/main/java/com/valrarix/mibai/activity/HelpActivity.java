/*
 * Shows a help screen: a grid of help categories and a list of article titles for the chosen
 * category, both fetched by POST from the server, plus a button that dials a service number kept
 * in preferences. initView builds the two adapters on the shared lists cateList and
 * cateHelpListAll. The network callbacks add rows to those same lists and then call refresh on the
 * adapters. Tapping grid cells 0 to 3 sets cateId and fetches the list again. The tel button and
 * the permission result both lead to an ACTION_DIAL intent, either through callPhone or directly.
 */
package com.valrarix.mibai.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.valrarix.mibai.R;
import com.valrarix.mibai.adapter.HelpCateAdapter;
import com.valrarix.mibai.adapter.HelpListAdapter;
import com.valrarix.mibai.bean.HelpCate;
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

public class HelpActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.help_grid_cate)
    GridView helpGridCate;
    @BindView(R.id.help_list)
    ListView helpList;
    @BindView(R.id.tel)
    Button tel;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;

    /**
     * Filled only by getHelpCate's callback and never cleared here. getHelpList also checks its
     * size to decide whether to clear the article rows.
     */
    private List<HelpCate> cateList = new ArrayList<>();
    /**
     * Rows shown by helpListAdapter. The adapter wraps this same list object, so rows added to it
     * are what the list view displays.
     */
    private List<HelpList> cateHelpListAll = new ArrayList<>();
    private HelpCateAdapter helpCateAdapter;
    private HelpListAdapter helpListAdapter;
    /**
     * Sent as cate_id. It starts at "1" so that the first load matches grid position 0.
     */
    private String cateId = "1";
    /**
     * Sent as p. Nothing in this class changes it, so every request asks for page 1.
     */
    private int pageIndex = 1;
    private boolean hasChecked = false;

    @Override
    public void initView() {
        customInit(true, R.color.yellow);
        title.setText(getString(R.string.my_txt4));
        // Both requests start before the adapters exist. If a response comes first, the null
        // checks skip refresh, but the adapters are then built on the same list objects and still
        // see the rows.
        getHelpCate();
        getHelpList();
        helpCateAdapter = new HelpCateAdapter(this, cateList);
        helpGridCate.setAdapter(helpCateAdapter);
        helpListAdapter = new HelpListAdapter(this, cateHelpListAll);
        helpList.setAdapter(helpListAdapter);
        helpGridCate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position becomes cateId as position plus one, in string form; for
                // example, tapping the third cell (position 2) sets "3". Positions above 3 do
                // nothing, even if the server returned more categories.
                switch (position) {
                    case 0:
                        cateId = "1";
                        getHelpList();
                        break;
                    case 1:
                        cateId = "2";
                        getHelpList();
                        break;
                    case 2:
                        cateId = "3";
                        getHelpList();
                        break;
                    case 3:
                        cateId = "4";
                        getHelpList();
                        break;
                    default:
                        break;
                }
            }
        });

        // The label is the help_tel string followed by the stored number. When no number is
        // stored, the button keeps the text from its layout.
        if (!StringUtils.isEmpty(spUtils.getString("service_tel"))) {
            tel.setText(getString(R.string.help_tel) + spUtils.getString("service_tel"));
        }
    }

    /**
     * Posts an empty body. On status "1000", each entry of data becomes a HelpCate appended to
     * cateList, and the category adapter is refreshed. An empty response shows the net_error
     * toast, and a failed request shows nothing.
     */
    private void getHelpCate() {
        OkHttpRequest.getInstance().postRequests(Url.HELP_CATE, "", new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject result = new JSONObject(response);
                        // Skips parsing once the activity is finishing, so no rows are added for a
                        // screen that is closing.
                        if (result != null && !isFinishing()) {
                            if ("1000".equals(result.optString("status"))) {
                                JSONArray data = result.optJSONArray("data");
                                if (data != null && data.length() > 0) {
                                    for (int i = 0; i < data.length(); i++) {
                                        HelpCate cate = new HelpCate();
                                        cate.cate_id = data.optJSONObject(i).optString("cate_id");
                                        cate.logo = data.optJSONObject(i).optString("logo");
                                        cate.name = data.optJSONObject(i).optString("name");
                                        cateList.add(cate);
                                    }
                                    if (helpCateAdapter != null) {
                                        helpCateAdapter.refresh(cateList);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(getString(R.string.net_error));
                }

            }

            @Override
            public void failedRequest(String errorMsg) {

            }
        });
    }

    /**
     * Posts member_id, cate_id, p and is_top=1 to HELP_LIST. On status "1000" with data, each
     * title is appended and the list adapter is refreshed. The empty view or the list is then
     * shown, based on how many rows remain.
     */
    private void getHelpList() {
        // Old rows are cleared when the request is sent, not when it returns. Switching category
        // therefore drops the previous rows before the new ones arrive. The clear is skipped while
        // cateList has no categories yet.
        if (cateList != null && cateList.size() > 0) {
            cateHelpListAll.clear();
        }

        JsonObject obj = new JsonObject();
        obj.addProperty("member_id", spUtils.getString("member_id"));
        obj.addProperty("cate_id", cateId);
        obj.addProperty("p", pageIndex);
        obj.addProperty("is_top", 1);


        OkHttpRequest.getInstance().postRequests(Url.HELP_LIST, obj.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String response) {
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
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // This also runs for an empty response, a non-"1000" status or a parse error. With
                // no rows, each of those cases shows the empty view.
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
                // A failed request only shows the toast. The visibility of the list and the empty
                // view is left unchanged.
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.help;
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.tel, R.id.back})
    public void onViewClicked(View view) {
        // tel dials only when a number is stored, and back closes the screen.
        switch (view.getId()) {
            case R.id.tel:
                if (!StringUtils.isEmpty(spUtils.getString("service_tel"))) {
                    callPhone(spUtils.getString("service_tel"));
                }
                break;
            case R.id.back:
                finish();
            default:
                break;
        }
    }

    /**
     * From Android 6.0 on, CALL_PHONE is asked for first if it is missing (code 1); the dialer is
     * opened from onRequestPermissionsResult whatever the answer, as ACTION_DIAL needs no permission.
     */
    public void callPhone(String number) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                // Request code 1 is the one onRequestPermissionsResult checks for. The dialer
                // opens from there, not here.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
            }
        } else {
            //直接call
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            // An empty result (request cancelled) or a denial still opens the dialer directly.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // A granted result goes back through callPhone, whose permission check now passes,
                // so it opens the dialer.
                if (!StringUtils.isEmpty(spUtils.getString("service_tel"))) {
                    callPhone(spUtils.getString("service_tel"));
                }
            } else if (!StringUtils.isEmpty(spUtils.getString("service_tel"))) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + spUtils.getString("service_tel")));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }
}
