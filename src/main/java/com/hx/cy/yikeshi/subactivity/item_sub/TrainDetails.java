/*
 * Course detail and booking screen. onCreate reads the course id and loads its details through
 * TrainDetailsCallback, and the book button posts an order request whose reply goes to
 * PayConfigListener. showOrderDialog lets the user confirm the course. pay builds an order string
 * from the subject, body, totalFee, outTradeNo and notifyUrl fields, signs it with RSA and hands
 * it to the Alipay SDK on a background thread. hid and token come from preferences and are read
 * again on every onStart.
 */
package com.hx.cy.yikeshi.subactivity.item_sub;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.config.ApiEndpoints;
import http.RequestParams;
import http.HttpClient;
import app.prefs.PreferenceStore;
import util.RsaUtil;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.yikeshi.app.R;
import com.hx.cy.yikeshi.view.MWebview;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class TrainDetails extends Activity implements View.OnClickListener {
	// 商户PID
	public static String partnerId = "";

	// 商户收款账号
	public static String sellerId = "";

	// 商户私钥
	public static String privateKey = "";

	// 支付宝公钥
	public static String publicKey = "";

	private TextView titleView;
	MWebview webView;

	private TextView chargeView;
	private ImageView bookButton;

	private RequestQueue requestQueue;
	private PreferenceStore prefStore;
	String hid;
	String token;
	String trainId;
	private static final int MODE_ONE = 1;
	private static final int MODE_TWO = 2;

	/**
	 * Order fields read by pay; they must be set before pay runs, because buildOrderInfo copies
	 * them exactly as they are.
	 */
	String subject = "";
	String totalFee = "";
	String outTradeNo = "";
	String notifyUrl = "";
	String body = "";

	Map detailMap = new HashMap();

	Handler paymentHandler = new PaymentHandler(this);

	/**
	 * Inflates order_activity and fills only the title and cost rows, from detail's "title" and
	 * "total"; both values must be CharSequence or the cast throws. 预定 runs PayClickListener and
	 * 取消 runs CancelClickListener.
	 */
	void showOrderDialog(Map detail) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setIcon(R.mipmap.ic_launcher);

		builder.setTitle("预定课程信息");

		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.order_activity, null);

		TextView orderClass = (TextView) view.findViewById(R.id.class_title);
		TextView orderTime = (TextView) view.findViewById(R.id.class_time);
		TextView orderAdd = (TextView) view.findViewById(R.id.class_add);
		TextView orderCon = (TextView) view.findViewById(R.id.class_cost);

		orderClass.setText((CharSequence) detail.get("title"));
		orderCon.setText((CharSequence) detail.get("total"));

		builder.setView(view);

		builder.setPositiveButton("预定", new PayClickListener(this));
		builder.setNegativeButton("取消", new CancelClickListener(this));

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void initViews() {
		prefStore = new PreferenceStore(this);

		hid = prefStore.getString("hid");
		token = prefStore.getString("token");

		requestQueue = Volley.newRequestQueue(this);

		titleView = (TextView) findViewById(R.id.title_title);
		titleView.setText("培训课程详情");

		chargeView = (TextView) findViewById(R.id.chargeTV);
		bookButton = (ImageView) findViewById(R.id.train_book);
		bookButton.setOnClickListener(this);

		webView = (MWebview) findViewById(R.id.train_webviews);
		// JavaScript is enabled for the detail page's web view.
		webView.getSettings().setJavaScriptEnabled(true);
	}

	/**
	 * Tagged "order" so onDestroy can cancel it before stopping the queue; errors go to
	 * DetailsErrorListener.
	 */
	private void placeOrder() {

		StringRequest request = new PayOrderRequest(this,
				Request.Method.POST, ApiEndpoints.orderUrl,
				new PayConfigListener(this), new DetailsErrorListener(this));

		request.setTag("order");
		requestQueue.add(request);
	}

	/**
	 * Sends the course id and token to the course endpoint with no loading indicator; unlike
	 * placeOrder, this uses HttpClient rather than this activity's queue.
	 */
	private void loadDetail() {
		RequestParams params = new RequestParams();

		params.put("id", trainId);
		params.put("token", token);

		new HttpClient.Builder().setMethod(Request.Method.POST).showLoading(false)
				.url(ApiEndpoints.courseUrl).params(params)
				.callback(new TrainDetailsCallback(this)).send();

	}

	/**
	 * Signs content with privateKey through RsaUtil; pay URL-encodes the result before using it.
	 */
	public String sign(String content) {
		return RsaUtil.sign(content, privateKey);
	}

	/**
	 * Each value is wrapped in double quotes and pairs are joined with "&"; for example, subject
	 * "Java" gives &subject="Java". The parameters shadow the same-named fields, out_trade_no and
	 * notify_url come from fields, and everything after notify_url is fixed text.
	 */
	public String buildOrderInfo(String subject, String body, String totalFee) {
		String orderInfo = "partner=" + "\"" + partnerId + "\"";

		orderInfo += "&seller_id=" + "\"" + sellerId + "\"";

		orderInfo += "&out_trade_no=" + "\"" + outTradeNo + "\"";

		orderInfo += "&subject=" + "\"" + subject + "\"";

		orderInfo += "&body=" + "\"" + body + "\"";

		orderInfo += "&total_fee=" + "\"" + totalFee + "\"";

		orderInfo += "&notify_url=" + "\"" + notifyUrl + "\"";

		orderInfo += "&service=\"mobile.securitypay.pay\"";

		orderInfo += "&payment_type=\"1\"";

		orderInfo += "&_input_charset=\"utf-8\"";

		orderInfo += "&it_b_pay=\"30m\"";

		orderInfo += "&return_url=\"m.alipay.com\"";

		return orderInfo;
	}

	public void pay() {

		// If the partner id, the private key or the seller id is empty, a warning dialog is shown
		// whose button runs FinishClickListener, and nothing is signed.
		if (TextUtils.isEmpty(partnerId)
				|| TextUtils.isEmpty(privateKey)
				|| TextUtils.isEmpty(sellerId)) {
			new AlertDialog.Builder(this)
					.setTitle("警告")
					.setMessage("数据掉失，请重试")
					.setPositiveButton("确定", new FinishClickListener(this))
					.show();
			return;
		}

		String orderInfo = buildOrderInfo(subject, body, totalFee);
		// 对订单做RSA 签名
		String sign = sign(orderInfo);
		try {
			// The signature is URL-encoded before it is quoted; if UTF-8 were unsupported, the raw
			// signature would stay in use.
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The final layout is orderInfo, then &sign="<encoded signature>", then &sign_type="RSA".
		final String payInfo = orderInfo + "&sign=" + "\"" + sign + "\"" + "&"
				+ getSignType();

		Runnable payRunnable = new AlipayPayTask(this, payInfo);
		Thread alipayThread = new Thread(payRunnable);
		// The pay task runs on its own thread, off the UI thread, and AlipayPayTask receives this
		// activity so it can report back.
		alipayThread.start();
	}

	public void checkPayment() {
		// Same pattern for the payment check: AlipayCheckTask runs on its own thread.
		Runnable payCheckRunnable = new AlipayCheckTask(this);
		Thread alipayCheckThread = new Thread(payCheckRunnable);
		alipayCheckThread.start();
	}

	public void showResult() {
		// Shows the Alipay SDK's version string in a short toast, not a payment result.
		com.alipay.sdk.app.PayTask alipay = new com.alipay.sdk.app.PayTask(this);

		String result = alipay.getVersion();
		Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
	}

	public String generateOutTradeNo() {
		// Ten characters of MMddHHmmss time, followed by Random.nextInt, cut to the first 15. For
		// example, time digits "1234567890" and the int 987654321 give "123456789098765"; a
		// negative int adds its minus sign.
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key += r.nextInt();
		key = key.substring(0, 15);

		return key;
	}

	public String getSignType() {
		return "sign_type=\"RSA\"";
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rg_back:
			finish();
			break;
		case R.id.train_book:
			placeOrder();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.train_details);

		Intent intent = getIntent();
		trainId = intent.getStringExtra("id");

		initViews();
		loadDetail();
	}

	@Override
	protected void onDestroy() {
		// Cancels any pending order before stopping the queue; here super.onDestroy runs last.
		requestQueue.cancelAll("order");
		requestQueue.stop();

		HttpClient client = new HttpClient();
		client.release();

		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (prefStore == null) {
			prefStore = new PreferenceStore(this);
		}
		// Reading these again on each start picks up a login made while the screen was hidden.
		hid = prefStore.getString("hid");
		token = prefStore.getString("token");
	}
}
