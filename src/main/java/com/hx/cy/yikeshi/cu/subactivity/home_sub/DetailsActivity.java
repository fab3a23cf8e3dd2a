/*
 * Shows one post, named by the "id" and "member_id" extras, with an author header, an image grid,
 * praise, reply and view counts, and a paged comment list. onCreate wires the views, then sends
 * three independent requests for the detail, the first comment page and the view status. Their
 * callback objects are given this activity, whose package-visible members such as detailList,
 * commentList, updateHeader, bindDoctorInfo and updateStats are the entry points for showing
 * results. The first map in detailList feeds the header, counts, share, follow and author actions,
 * which wait until it exists. The grid can switch into a selection mode whose chosen images open
 * MirroringExampleActivity.
 */
package com.hx.cy.yikeshi.cu.subactivity.home_sub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.yikeshi.app.R;
import com.hx.cy.yikeshi.ui.subactivity.me_activity.HeHome;
import com.app.yikeshi.tools.AppUtils;
import com.app.yikeshi.tools.Entirety;
import com.hx.cy.yikeshi.view.CircleImageView;
import com.hx.cy.yikeshi.view.MyGridView;
import com.hx.cy.yikeshi.view.ToastUtil;

import app.adapter.CheckableGridAdapter;
import app.adapter.CommentListAdapter;
import app.callback.SelectionListener;
import app.config.ApiEndpoints;
import app.prefs.PreferenceStore;

import http.HttpClient;
import app.loader.ImageLoadHelper;

import http.RequestConfig;
import http.RequestParams;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DetailsActivity extends Activity implements View.OnClickListener,
AdapterView.OnItemClickListener, SelectionListener {
    private CircleImageView avatarView;
    private TextView nameView;
    private TextView unitView;
    private TextView titleJobView;
    private TextView concernView;
    TextView fansView;
    private TextView contentView;
    private TextView unusedView;
    private TextView unusedView2;
    private TextView unusedView3;
    private TextView unusedView4;
    TextView noMoveView;
    private TextView titleView;
    private MyGridView imageGrid;
    private ImageView praiseImage;
    private TextView praiseView;
    private TextView replyView;
    private TextView viewCountView;
    private TextView emptyView;
    /**
     * While true, grid taps collect positions instead of opening the pager; initViews passes the
     * current value to each new CheckableGridAdapter.
     */
    private boolean selectMode = false;
    LinearLayout commentLayout;
    LinearLayout commentBar;
    private List imageUrls = new ArrayList();

    /**
     * Created as a new empty set each time selection mode is entered and null before the first
     * time, so adding to it from onSelected or onItemClick assumes selection mode has been
     * entered.
     */
    private Set selectedPositions;
    private String token;
    /**
     * Holds the loaded post detail as its first map; it stays empty until the detail arrives,
     * which is why several actions check isEmpty first.
     */
    List detailList = new ArrayList();
    /**
     * Passed to CommentListAdapter and also read by replyAction through the index stored in a
     * tapped view's tag.
     */
    List commentList = new ArrayList();
    CommentListAdapter replyAdapter;
    /**
     * articleId is the post id from the "id" extra and memberId the member's "hid" from
     * PreferenceStore; several requests send both.
     */
    String articleId;
    String memberId;
    private String ownerMemberId;
    private PreferenceStore userStore;
    private RequestQueue requestQueue;
    private Entirety app;
    /**
     * pageOffset grows by pageSize whenever onSelected receives 202, so with a page size of 3 it
     * reads 0, 3, 6 and so on.
     */
    int pageOffset = 0;
    int pageSize = 3;
    private ListView listView;
    /**
     * Set when the comment bar is opened so that dispatchTouchEvent lets one following touch
     * through without closing the bar.
     */
    boolean commenting = false;
    private CheckableGridAdapter imageAdapter;
    private View headerView = null;
    EditText commentEdit;

    // source 0 shows the loaded detail; any other value takes the counts from the praise response
    void updateStats(int source, Map map) {
        // Case 0 reads the first detail map, so it needs the detail loaded; is_zan "1" picks the
        // filled praise icon.
        switch (source) {
            case 0:
                praiseView.setText((CharSequence) ((Map) detailList.get(0)).get("is_up"));
                replyView.setText((CharSequence) ((Map) detailList.get(0)).get("reply_num"));
                viewCountView.setText((CharSequence) ((Map) detailList.get(0)).get("view"));
                if (((String) ((Map) detailList.get(0)).get("is_zan")).equals("1")) {
                    Log.d("zz", "DIAN1");
                    praiseImage.setImageResource(R.mipmap.ic_praises);
                } else {
                    praiseImage.setImageResource(R.mipmap.ic_n_praises);
                }
                break;
        }
        // For any other source the counts come from map whatever its code; code "1" shows the
        // filled icon, "11002" the empty one plus the server message, and any other code leaves
        // the icon as it was.
        if (source != 0) {
            Log.d("zz", "DIAN2");
            praiseView.setText((CharSequence) map.get("is_up"));
            replyView.setText((CharSequence) map.get("reply_num"));
            viewCountView.setText((CharSequence) map.get("view"));
            if (((String) map.get("code")).equals("1")) {
                praiseImage.setImageResource(R.mipmap.ic_praises);
            } else if (((String) map.get("code")).equals("11002")) {
                praiseImage.setImageResource(R.mipmap.ic_n_praises);
                AppUtils.showToast(this, (String) map.get("msg"));
            }
        }
    }

    void showToast(String msg) {
        ToastUtil.makeText(this, msg, 50).show();
    }

    /**
     * MapLoadCallback handles the reply.
     */
    private void sendPraise(String url, String articleId) {
        // The url parameter picks the endpoint; onClick passes zantieUrl with the post id. The
        // request carries token and memberId from the preferences, which onStart refreshes.
        RequestConfig config = new RequestConfig();
        config.retryCount = 0;
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("member_id", memberId);
        params.put("id", articleId);
        Log.d("zz", "id:" + articleId);
        Log.d("zz", "member_id:" + memberId);
        new HttpClient().post(url, params, false, new MapLoadCallback(this));
    }

    /**
     * Must run after setContentView because it looks up views, and before any request because it
     * sets articleId, memberId, token and requestQueue; ownerMemberId keeps the "member_id" extra.
     */
    private void initData() {
        userStore = new PreferenceStore(this);
        app = (Entirety) this.getApplication();
        Intent intent = getIntent();
        articleId = intent.getStringExtra("id");
        ownerMemberId = intent.getStringExtra("member_id");
        titleView = (TextView) findViewById(R.id.title_title);
        commentLayout = (LinearLayout) findViewById(R.id.xians_comment);
        commentEdit = (EditText) findViewById(R.id.hdetails_comment_content);
        commentBar = (LinearLayout) findViewById(R.id.conmentLyout);
        this.requestQueue = Volley.newRequestQueue(this);
        memberId = userStore.getString("hid");
        token = userStore.getString("token");
    }

    final void initListView() {
        emptyView = (TextView) findViewById(R.id.button_null);
        listView = (ListView) findViewById(R.id.details_listview);
        noMoveView = (TextView) findViewById(R.id.no_move);
        // emptyView is shown in place of the list while commentList has no rows.
        listView.setEmptyView(emptyView);
        replyAdapter = new CommentListAdapter(this, commentList, this);
        listView.setAdapter(replyAdapter);
        AppUtils.setListViewHeight(listView);
    }

    private void replyAction(int index) {
        // index comes from the tapped view's tag in onClick and must be a valid position in
        // commentList; that comment's id is posted with memberId and token to zanUrl, and
        // StatusCallback handles the reply.
        RequestParams params = new RequestParams();
        params.put("id", (String) ((Map) commentList.get(index)).get("id"));
        params.put("member_id", memberId);
        params.put("token", token);
        Log.d("ooo", "id:" + (String) ((Map) commentList.get(index)).get("id"));
        Log.d("ooo", "hid:" + memberId);
        new HttpClient().post(ApiEndpoints.zanUrl, params, false, new StatusCallback(this));
    }

    private void sendComment() {
        // Only an empty input is refused with a toast; the length check does not trim, so
        // whitespace-only text is sent. The post id goes out as comment_id.
        if (commentEdit.getText().toString().length() > 0) {
            RequestConfig config = new RequestConfig();
            config.retryCount = 0;
            RequestParams params = new RequestParams();
            params.put("token", token);
            params.put("comment_id", articleId);
            params.put("member_id", memberId);
            params.put("content", commentEdit.getText().toString());
            new HttpClient().post(ApiEndpoints.addReplyUrl, params, false, new PostActionCallback(this));
        } else {
            ToastUtil.makeText(this, "内容不能为空", 200).show();
        }
    }

    final void loadComments(int offset) {
        // offset is given only to ItemsResponseListener; the request object receives this
        // activity. It runs on requestQueue, which onDestroy stops, while the HttpClient calls
        // elsewhere are not on that queue.
        DetailsStringRequest request = new DetailsStringRequest(
                this,
                Request.Method.POST,
                ApiEndpoints.comlistUrl,
                new ItemsResponseListener(this, offset),
                new ErrorResponseListener(this)
        );
        requestQueue.add(request);
    }

    /**
     * Needs the loaded detail in detailList, so a tap before it arrives does nothing. The share
     * image URL is root followed by img0.
     */
    private void shareDetail() {
        if (detailList.isEmpty()) {
            return;
        }
        OnekeyShare sharer = new OnekeyShare();
        sharer.disableSSOWhenAuthorize();
        sharer.setDialogMode();
        sharer.setTitle((String) ((Map) detailList.get(0)).get("title"));
        sharer.setTitleUrl(ApiEndpoints.commentByIdUrl);
        sharer.setText((String) ((Map) detailList.get(0)).get("title"));
        sharer.setImageUrl((String) ((Map) detailList.get(0)).get("root") + (String) ((Map) detailList.get(0)).get("img0"));
        sharer.setUrl(ApiEndpoints.webHost);
        sharer.setSite(getString(R.string.app_name));
        sharer.setSiteUrl(ApiEndpoints.webHost);
        sharer.show(this);
    }

    private void loadDetail() {
        // Unlike the action requests, this sends no token, only memberId and the post id;
        // CommentListCallback is handed this activity for the reply.
        RequestParams params = new RequestParams();
        params.put("member_id", memberId);
        params.put("id", articleId);
        HttpClient client = new HttpClient();
        client.post(ApiEndpoints.commentListUrl, params, false,
                new CommentListCallback(this));
    }

    /**
     * focus_member_id is the author id from the loaded detail, so a tap before detailList is
     * filled does nothing.
     */
    private void toggleFocus() {
        if (detailList.isEmpty()) {
            return;
        }
        RequestConfig config = new RequestConfig();
        config.retryCount = 0;
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("member_id", memberId);
        params.put("id", articleId);
        params.put("focus_member_id", (String) ((Map) detailList.get(0)).get("member_id"));
        new HttpClient().post(ApiEndpoints.fanUrl, params, false,
                new FanCountCallback(this));
    }

    private void loadStatus() {
        new RequestConfig().retryCount = 0;
        // Sends only the post id, without member id or token, and hands the reply to
        // NullableMapCallback with this activity.
        RequestParams params = new RequestParams();
        params.put("id", articleId);
        new HttpClient().post(ApiEndpoints.viewUrl, params, false,
                new NullableMapCallback(this));
    }

    final void updateHeader() {
        // The null check passes for an empty list too, so this must only be called once the detail
        // is in detailList. imageUrls is appended to, so each call adds the URLs again.
        if (detailList != null) {
            String root = (String) ((Map) detailList.get(0)).get("root");
            titleView.setText((CharSequence) ((Map) detailList.get(0)).get("title"));
            // num is the image count and keys img0 to img(num-1) hold paths under root; for num
            // "2" the grid gets root+img0 and root+img1. A non-numeric num throws
            // NumberFormatException.
            int size = Integer.valueOf((String) ((Map) detailList.get(0)).get("num")).intValue();
            for (int i = 0; i < size; i++) {
                imageUrls.add(root + (String) ((Map) detailList.get(0)).get("img" + i));
            }
            // Three or more images use three columns; one or two use that many, and none gives
            // zero columns.
            if (imageUrls.size() > 2) {
                imageGrid.setNumColumns(3);
            } else {
                imageGrid.setNumColumns(imageUrls.size());
            }

            // initViews replaces imageAdapter so the grid reflects the filled imageUrls and the
            // current selectMode.
            initViews();
            imageAdapter.notifyDataSetChanged();
        }
    }

    final void bindDoctorInfo() {
        // Needs the detail loaded and each read key present as a string. A member_img longer than
        // 3 characters is loaded from root plus that path; any shorter value shows the default
        // avatar.
        String root = (String) ((Map) detailList.get(0)).get("root");
        nameView.setText(((String) ((Map) detailList.get(0)).get("name")).toString());
        unitView.setText(((String) ((Map) detailList.get(0)).get("hospital")).toString());
        titleJobView.setText(((String) ((Map) detailList.get(0)).get("technical")).toString());
        contentView.setText(((String) ((Map) detailList.get(0)).get("content")).toString());
        fansView.setText(((String) ((Map) detailList.get(0)).get("fan_num")).toString());
        if (((String) ((Map) detailList.get(0)).get("member_img")).length() > 3) {
            new ImageLoadHelper.ImageRequestBuilder().into(avatarView).url(root + (String) ((Map) detailList.get(0)).get("member_img")).load();
        } else {
            avatarView.setImageResource(R.mipmap.me_home_usr_img);
        }
    }

    /**
     * Called again by updateHeader and on each selection-mode toggle: it re-finds the views,
     * reattaches listeners and builds a new CheckableGridAdapter over imageUrls, which is how a
     * changed selectMode reaches the grid.
     */
    public void initViews() {
        imageGrid = (MyGridView) findViewById(R.id.head_gridview);
        imageGrid.setOnItemClickListener(this);
        avatarView = (CircleImageView) findViewById(R.id.details_headview_head);
        nameView = (TextView) findViewById(R.id.details_user_nane);
        unitView = (TextView) findViewById(R.id.details_user_unit);
        titleJobView = (TextView) findViewById(R.id.details_user_zhicheng);
        contentView = (TextView) findViewById(R.id.details_content);
        concernView = (TextView) findViewById(R.id.details_concern);
        fansView = (TextView) findViewById(R.id.details_fans);
        praiseView = (TextView) findViewById(R.id.h_details_prasie);
        replyView = (TextView) findViewById(R.id.h_details_msm);
        viewCountView = (TextView) findViewById(R.id.h_details_lock);
        praiseImage = (ImageView) findViewById(R.id.details_img_prasie);
        avatarView.setOnClickListener(this);
        fansView.setOnClickListener(this);
        concernView.setOnClickListener(this);
        imageAdapter = new CheckableGridAdapter(this, imageUrls, selectMode, this);
        imageGrid.setAdapter(imageAdapter);
    }

    @Override
    public void onSelected(int position) {
        // The value 202 is not recorded as a position: it advances pageOffset by pageSize, from 0
        // to 3 for example, and requests comments again. Other values join selectedPositions, so
        // selection mode must already be active.
        if (position == 202) {
            pageOffset += pageSize;
            loadComments(0);
        } else {
            selectedPositions.add(position);
        }
    }

    @Override
    public void onDeselected(int position) {
        // 1011 is never removed. Because selectedPositions is a Set, remove(position) boxes the
        // int and removes by value, not by index.
        if (position != 1011 && selectedPositions.contains(position)) {
            selectedPositions.remove(position);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs on every touch before any child sees it. When xians_comment is tapped, this
        // ACTION_UP first resets the layouts, then the click shows commentBar and sets commenting.
        // The next ACTION_UP only clears commenting, so a tap into the input keeps the bar; the
        // one after that hides the bar and shows commentLayout again.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (commenting) {
                commenting = false;
            } else {
                commentLayout.setVisibility(View.VISIBLE);
                commentBar.setVisibility(View.GONE);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xians_comment:
                commenting = true;
                commentLayout.setVisibility(View.GONE);
                commentBar.setVisibility(View.VISIBLE);
                break;
            case R.id.sen_comment:
                sendComment();
                break;
            case R.id.imgcontrast:
                // The first press enters selection mode with a fresh empty set; the next press
                // leaves it and maps each selected position to its URL. Both rebuild the grid
                // through initViews.
                if (!selectMode) {
                    selectMode = true;
                    selectedPositions = new HashSet();
                    initViews();
                    imageAdapter.notifyDataSetChanged();
                } else {
                    selectMode = false;
                    initViews();
                    imageAdapter.notifyDataSetChanged();
                    Iterator iterator = selectedPositions.iterator();
                    List imageList = new ArrayList();
                    while (iterator.hasNext()) {
                        // HashSet order is unspecified, so the URLs need not follow grid order.
                        int pos = (Integer) iterator.next();
                        imageList.add(imageUrls.get(pos));
                    }

                    // imageList is never null here; an empty selection only shows a toast.
                    if (imageList == null || imageList.size() == 0) {
                        showToast("请重新选择图片");
                    } else {
                        // MirroringExampleActivity shows both images only when exactly two are
                        // passed; with one, or three or more, it shows just the first.
                        Intent intent = new Intent(this, MirroringExampleActivity.class);
                        intent.putStringArrayListExtra("list", (ArrayList) imageList);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.details_headview_head:
                if (detailList.isEmpty()) { // the detail has not arrived yet
                    break;
                }
                Intent intent2 = new Intent(this, HeHome.class);
                intent2.putExtra("id", (String) ((Map) detailList.get(0)).get("member_id"));
                startActivity(intent2);
                break;
            case R.id.details_concern:
                toggleFocus();
                break;
            case R.id.details_img_prasie:
                sendPraise(ApiEndpoints.zantieUrl, articleId);
                break;
            case R.id.details_img_shard:
                shareDetail();
                break;
            case R.id.content_zai:
                // The view's tag must hold an Integer index into commentList.
                replyAction(((Integer) v.getTag()).intValue());
                break;
            case R.id.rg_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceStatus) {
        // setContentView must come before initData and initViews, which look up views, and
        // initData must precede the three requests, which read the ids, token and requestQueue it
        // sets.
        super.onCreate(savedInstanceStatus);
        setContentView(R.layout.home_details);
        ShareSDK.initSDK(this);
        initData();
        initViews();
        initListView();
        loadDetail();
        loadComments(0);
        loadStatus();
    }

    @Override
    protected void onDestroy() {
        // ShareSDK is started in onCreate and stopped here; stopping requestQueue halts the Volley
        // comment requests.
        ShareSDK.stopSDK(this);
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In selection mode the tap is recorded, with repeats absorbed by the Set; otherwise every
        // image URL goes to ViewPagerExampleActivity opened at the tapped page.
        if (selectMode) {
            selectedPositions.add(position);
        } else {
            Intent intent = new Intent(this, ViewPagerExampleActivity.class);
            intent.putStringArrayListExtra("list", (ArrayList) imageUrls);
            intent.putExtra("page", position);
            startActivity(intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-reading hid and token on every start keeps memberId and token current when returning
        // from another screen.
        if (userStore == null) {
            userStore = new PreferenceStore(this);
        }
        memberId = userStore.getString("hid");
        token = userStore.getString("token");
    }
}
