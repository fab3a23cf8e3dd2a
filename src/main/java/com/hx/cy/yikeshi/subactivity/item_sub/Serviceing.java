/*
 * Customer-service chat screen: it seeds the list with one greeting row from the administrator,
 * starts a background thread running ChatPollTask, and posts typed messages to the message
 * endpoint. ServiceHandler runs on the main thread and turns a List of maps carried in a Message
 * into "客服" rows, then scrolls to the bottom. The messages list, the adapter and the handler are
 * package-visible, so the task and the send callback can reach them. onCreate must fill times
 * before initViews, because initMessages reads times[0].
 */
package com.hx.cy.yikeshi.subactivity.item_sub;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.ChatMessageAdapter;
import app.config.ApiEndpoints;
import http.RequestConfig;
import http.RequestParams;
import app.image.SingletonImageCache;
import app.model.option.Option;
import http.HttpClient;
import app.prefs.PreferenceStore;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.yikeshi.app.R;
import com.app.yikeshi.tools.Entirety;
import com.hx.cy.yikeshi.view.ToastUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Serviceing extends Activity implements View.OnClickListener {
	private static final int MODE_ONE = 1;
	private TextView titleView;
	private Button sendButton;

	ListView listView;
	EditText messageInput;
	private TextView moreChatView;

	private Entirety app;
	PreferenceStore prefStore;
	private ImageLoader imageLoader;
	private RequestQueue requestQueue;
	ServiceHandler handler;

	ChatMessageAdapter adapter;
	List messages = new ArrayList();
	private String[] times;
	/**
	 * Text of the opening greeting; initMessages pairs tips[i] with times[i], so both arrays need
	 * an entry for each seeded row.
	 */
	private String[] tips = new String[] { "把您的宝贵意见提交给我们!我们才能为亲们提供更好的体验哦!记得留下联系方式哦!或许有意外惊喜的" };
	private String lastSent;

	private boolean sending = false;

	boolean polling = true;

	Map resultMap = new HashMap();

	/**
	 * Posts to the info endpoint through ServiceRequest and tags it "serviceing"; it uses the same
	 * queue that onDestroy stops.
	 */
	private void loadService() {
		StringRequest request = new ServiceRequest(this, Request.Method.POST,
				ApiEndpoints.infoUrl, new ServiceResponseListener(this),
				new ServiceErrorListener(this));
		request.setTag("serviceing");
		requestQueue.add(request);
	}

	private void initViews() {
		prefStore = new PreferenceStore(this);

		requestQueue = Volley.newRequestQueue(this);
		imageLoader = new ImageLoader(requestQueue,
				SingletonImageCache.getInstance());

		// onCreate runs on the main thread, so this is the main looper and handleMessage may touch
		// views.
		handler = new ServiceHandler(Looper.myLooper());

		// The cast throws if the application object is not an Entirety.
		app = (Entirety) this.getApplication();

		titleView = (TextView) findViewById(R.id.title_title);
		sendButton = (Button) findViewById(R.id.btn_send);
		listView = (ListView) findViewById(R.id.listview);

		sendButton = (Button) findViewById(R.id.btn_send);

		moreChatView = (TextView) findViewById(R.id.morechat);

		sendButton.setOnClickListener(this);
		moreChatView.setOnClickListener(this);
		messageInput = (EditText) findViewById(R.id.et_sendmessage);
		initMessages();

		// initMessages has just created the adapter, so getCount is valid here; with the single
		// greeting this selects position 0.
		listView.setSelection(adapter.getCount() - 1);
		titleView.setText("在线客服");
	}

	private void sendMessage() {
		// 发送消息给服务器

		String message = messageInput.getText().toString();
		// An empty box shows a toast and sends nothing. Otherwise the text, the stored hid as id,
		// the token and the current time are posted with no retries, and SendMessageCallback
		// receives the original text.
		if (message.length() > 0) {

			RequestConfig config = new RequestConfig();
			config.retryCount = 0;

			RequestParams params = new RequestParams();
			params.put("content", message);
			params.put("id", prefStore.getString("hid"));
			params.put("token", prefStore.getString("token"));
			params.put("time", Serviceing.this.currentTime());

			HttpClient client = new HttpClient(config);
			client.post(ApiEndpoints.addMessageUrl, params, false,
					new SendMessageCallback(this, message));
		} else {
			ToastUtil.makeText(Serviceing.this, "内容不可以为空", 50).show();
		}
	}

	/**
	 * Formats the current moment with the pattern "yyyy-MM-dd HH:mm:ss" in the default time zone,
	 * building a new formatter on each call.
	 */
	final String currentTime() {
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(new Date());
	}

	/**
	 * Each call starts a new thread running ChatPollTask; onCreate calls it once.
	 */
	final void startPolling() {
		Thread thread = new Thread(new ChatPollTask(this));
		thread.start();
	}

	public void initMessages() {
		// The loop runs once, for i = 0, so it adds one row: the even index gives the label "管理员"
		// and enabled true, with times[0] as the value and tips[0] as the text.
		for (int i = 0; i < 1; i++) {
			Option option = new Option();

			option.setValue(times[i]);

			if (i % 2 == 0) {
				option.setLabel("管理员");
				option.setEnabled(true);
			} else {
				option.setLabel("我");
				option.setEnabled(false);
			}
			option.setHint(tips[i]);

			messages.add(option);
		}

		adapter = new ChatMessageAdapter(this, messages);
		listView.setAdapter(adapter);
	}

	class ServiceHandler extends Handler {

		public ServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// msg.obj must be a List of Maps. Each map's "content" becomes an enabled row labelled
			// "客服", stamped with the time it is shown rather than a time sent by the server. An
			// empty list adds nothing but still refreshes and scrolls.
			List result = (List) msg.obj;
			for (int i = 0; i < result.size(); i++) {
				Option option = new Option();
				option.setLabel("客服");
				option.setValue(Serviceing.this.currentTime());
				option.setHint((String) ((Map) result.get(i)).get("content"));
				option.setEnabled(true);

				messages.add(option);
			}
			adapter.notifyDataSetChanged();

			listView.setSelection(listView.getCount() - 1);

		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rg_back:
			finish();
			break;
		case R.id.btn_send:
			sendMessage();
			break;
		case R.id.morechat:
			// Clicking the "more chat" view only writes a debug log.
			Log.d("SEN", "CHAT");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_activity);

		// Must come before initViews, since initMessages reads times[0]; the greeting therefore
		// carries the time the screen was created.
		times = new String[] { currentTime() };

		initViews();

		startPolling();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops this screen's own Volley queue; the polling thread started in onCreate is separate
		// from it.
		requestQueue.stop();
		polling = true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (prefStore == null) {
			prefStore = new PreferenceStore(this);
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
