/*
 * Sends HTTP requests through one shared Volley queue and turns their JSON replies into
 * BaseBeanRsp or BaseGetBean objects for caller-supplied listeners. Each request method stores the
 * caller's context and creates the queue on first use through getInstance. GET and DELETE put the
 * parameters into the URL with addGetParams, while POST builds a form body in getParams. Every
 * request carries the fixed headers from setHeaders. Replies are read twice, once with org.json
 * for envelope fields and once with Gson through Json2Bean, and a result or status value picks the
 * success listener, the failure listener or a toast.
 */
package com.peltefen.swpk.utils;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.peltefen.swpk.base.BaseBeanRsp;
import com.peltefen.swpk.base.BaseGetBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>描述:</b>gson解析与gson抽取出来的方法集合<br>
 */
public class RequestUtil {

	protected static final String TAG = "RequestUtil";
	/**
	 * Created by getInstance from the context of the first request and then reused, so every
	 * request method adds to this one queue.
	 */
	private static RequestQueue requestQueue;
	/**
	 * One Gson instance shared by Json2Bean and Bean2Json.
	 */
	private static Gson gson = new Gson();
	/**
	 * Overwritten by each request method with its caller's context, so it holds the context of the
	 * most recent request.
	 */
	private static Context appContext;

	/**
	 * 处理请求的参数信息
	 */
	public static String addGetParams(Map<String, Object> params) {
		// A null map throws here, so the request methods check for null before calling.
		if (params.isEmpty()) {
			return "";
		} else {

			StringBuilder sb = new StringBuilder();
			String strAnd = "&";
			String strEqual = "=";
			String strOne = "1";
			/** 生成请求字符串 **/
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				Object v = entry.getValue();

				// A null value drops the whole pair, so neither the key nor an '&' is written for
				// it.
				if (v == null) {
					// 为空不拼接
				} else {

					// An '&' goes in front of a pair once the builder holds more than one
					// character, so pairs after the first are separated. For example, {a=1, b="x"}
					// gives "a=1&b=x" in the map's iteration order.
					if (sb.length() > strOne.length()) {
						sb.append(strAnd);
					}
					// Keys are written as they are, without URL encoding.
					sb.append(entry.getKey()).append(strEqual);

					// 参数值若为String，做URL转码
					if (v instanceof String) {
						String strV = (String) v;
						// A String value is UTF-8 URL-encoded, so "a b&c" becomes "a+b%26c". A
						// string that StringUtil.isNull rejects leaves the bare "key=".
						if (!StringUtil.isNull(strV)) {
							try {
								sb.append(URLEncoder.encode(strV, "UTF-8"));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					} else {
						// Non-String values are written through their toString and are not
						// encoded.
						sb.append(v);
					}
				}
			}

			return sb.toString();
		}

	}

	/**
	 * 用来把json转化成为bean <b>功能:</b>使用泛型<br>
	 */
	public static <T> T Json2Bean(String json, Class<T> clazz) {
		// Returns null when Gson throws on malformed text, and also for an empty string, which
		// Gson reads as no value. Callers rely on that null to fall back to another bean or to
		// show a toast.
		T t = null;
		try {
			 t=gson.fromJson(json, clazz);
		} catch (Exception e) {
				e.printStackTrace();
		}
		return t;
	}

	/**
	 * 用来把bean转化成为Json
	 */
	public static String Bean2Json(Object bean) {
		// Returns "" if serialization throws. A null bean comes back as the text "null".
		String json = "";
		try {
			 json=gson.toJson(bean);
		} catch (Exception e) {
				e.printStackTrace();
		}
		return json;
	}

	/**
	 * 得到成功返回后的json字符串
	 * 
	 * @param url
	 *            服务器端要求的参数必须放在来的params里面
	 * @param params
	 *            <map>需要传递的参数
	 * @param clazz
	 *            返回的class包含在内
	 * @param mSListener
	 *            请求成功，得到bean数据
	 * @param mFListener
	 *            发生在正确访问服务器下，请求的数据却没有的时候
	 * 
	 */
	public static <T> void deleteRspBeanFromNetJson(Context ctx, String url,
			Map<String, Object> params,
			final Class<? extends BaseBeanRsp> clazz,
			final MySuccessListener mSListener,
			final MyFailureListener mFListener) {
		// Passes a null error listener, so on a network error this overload only shows the toast.
		deleteRspBeanFromNetJson(ctx, url, params, clazz, mSListener,
				mFListener, null);
	}

	/**
	 * 得到成功返回后的json字符串
	 * 
	 * @param url
	 *            服务器端要求的参数必须放在来的params里面
	 * @param params
	 *            <map>需要传递的参数
	 * @param clazz
	 *            返回的class包含在内
	 * @param mSListener
	 *            请求成功，得到bean数据
	 * @param mFListener
	 *            发生在正确访问服务器下，请求的数据却没有的时候
	 * @param mEListener
	 *            发生在内部错误或未连接上服务器的情况下
	 * 
	 */
	public static <T> void deleteRspBeanFromNetJson(Context ctx, String url,
			Map<String, Object> params,
			final Class<? extends BaseBeanRsp> clazz,
			final MySuccessListener mSListener,
			final MyFailureListener mFListener,
			final MyErrorListener mEListener) {
		appContext = ctx;
		/** 处理请求的参数信息 **/
		String strUrl = "";
		// A '?' at index 1 or later means the URL already has a query, so the parameters are
		// appended with '&'. For example, "a/b?x=1" with {y=2} gives "a/b?x=1&y=2", and "a/b"
		// gives "a/b?y=2". A '?' at index 0 is treated as absent.
		if (null != params && !params.isEmpty()) {
			/** 生成请求字符串 **/
			String strParameters = addGetParams(params);

			/**
			 * 当原有url中包含参数时，判断当前参数采用&追加还是?参数拼接
			 * **/
			if (url.indexOf("?") > 0) {
				strUrl = url + "&" + strParameters;
			} else {
				strUrl = url + "?" + strParameters;
			}

		} else {
			strUrl = url;
		}

		LogUtil.info(RequestUtil.class, "get请求URL：" + strUrl);
		getInstance(ctx);
		// Sends a DELETE with the parameters in the query string. The subclass only adds the
		// shared headers, so Volley's default retry policy applies here, unlike in the GET and
		// POST methods.
		StringRequest sr = new StringRequest(Request.Method.DELETE, strUrl,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String resp) {

						LogUtil.info(RequestUtil.class, "返回数据:" + resp);
						String data = "";
						String result = "";
						String msg = "";
						try {
							// getString throws on a missing key, so the fields after the first
							// missing one stay "". "data" is optional and reads "" when missing.
							JSONObject jObj = new JSONObject(resp);
							data = jObj.optString("data");
							result = jObj.getString("result");
							msg = jObj.getString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						LogUtil.info(RequestUtil.class, "返回数据:--》data--" + data);
						LogUtil.info(RequestUtil.class, "返回数据:--》result--"
								+ result);
						LogUtil.info(RequestUtil.class, "返回数据:--》msg--" + msg);

						// t is parsed from the whole envelope for result and msg, and tt only from
						// the data payload. When data is "" or no bean, tt is null and the success
						// listener receives the envelope t.
						BaseBeanRsp t = Json2Bean(resp, clazz); // 用于result、msg判断
						BaseBeanRsp tt = Json2Bean(data, clazz);
						// t is null when the body is not JSON that Gson can map onto clazz. Then
						// only a toast is shown and no listener is called.
						if (t != null) {

							// result comes from org.json's getString, which turns a JSON boolean
							// into its text, so both true and "true" lead to success.
							if ("true".equals(result)) {

								if (mSListener != null) {
									mSListener.onResponse(tt != null ? tt : t);
								}
							} else {
								// "false" goes to the failure listener, or to a toast when no
								// failure listener is given.
								if ("false".equals(result)) {
									if (mFListener != null) {
										mFListener.onResponse(t);
									} else {
										Toast.show(ctx, "获取有效数据不成功", android.widget.Toast.LENGTH_SHORT);
									}
								} else{
									// Any other result reaches the failure listener only when the
									// Gson-read t.result is "login". Every other value gets
									// neither a callback nor a toast.
									if ("login".equals(t.result)) {
										if (mFListener != null) {
											mFListener.onResponse(t);
										} else {
											Toast.show(ctx, "获取有效数据不成功", android.widget.Toast.LENGTH_SHORT);
										}
									}
								}
							}
						} else {
							Toast.show(ctx, "获取服务器不成功", android.widget.Toast.LENGTH_SHORT);
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The toast appears only when NetUtil.checkNet reports a connection. The
						// error listener, when given, is called in both cases.
						if (NetUtil.checkNet(ctx)) {
							Toast.show(ctx, "访问服务器不成功", android.widget.Toast.LENGTH_SHORT);
						}
						if (mEListener != null) {
							mEListener.onErrorResponse(error);
						}
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// 请求头部公用设置
				return setHeaders();
			}
		};
		requestQueue.add(sr);

	}

	/**
	 * 得到成功返回后的json字符串
	 * 
	 * @param url
	 *            服务器端要求的参数必须放在来的params里面
	 * @param params
	 *            <map>需要传递的参数
	 * @param clazz
	 *            返回的bean包含在内
	 * @param mSListener
	 *            请求成功，得到bean数据
	 * 
	 */
	public static <T> void getRspBeanFromNetJson(Context ctx, String url,
			Map<String, Object> params,
			final Class<? extends BaseBeanRsp> clazz,
			final MySuccessListener mSListener) {

		getRspBeanFromNetJson(ctx, url, params, clazz, mSListener, null, null);

	}

	/**
	 * 得到成功返回后的json字符串
	 * 
	 * @param url
	 *            服务器端要求的参数必须放在来的params里面
	 * @param params
	 *            <map>需要传递的参数
	 * @param clazz
	 *            返回的bean包含在内
	 * @param mSListener
	 *            请求成功，得到bean数据
	 * @param mFListener
	 *            发生在正确访问服务器下，请求的数据却没有的时候
	 * 
	 */
	public static <T> void getRspBeanFromNetJson(Context ctx, String url,
			Map<String, Object> params,
			final Class<? extends BaseBeanRsp> clazz,
			final MySuccessListener mSListener, MyFailureListener mFListener) {

		getRspBeanFromNetJson(ctx, url, params, clazz, mSListener, mFListener,
				null);

	}

	/**
	 * get请求
	 * 
	 * @param url
	 *            服务器端要求的参数必须放在来的params里面
	 * @param params
	 *            <map>需要传递的参数
	 * @param clazz
	 *            返回的bean(BaseGetBean)包含在内
	 * @param mSListener
	 *            请求成功，得到bean数据
	 * @param mFListener
	 *            发生在正确访问服务器下，请求的数据却没有的时候
	 * @param mEListener
	 *            发生在内部错误或未连接上服务器的情况下
	 */

	public static void getWeatherJsonFromNet(Context ctx, String url,
			Map<String, Object> params,
			final Class<? extends BaseGetBean> clazz,
			final MySuccessListener mSListener,
			final MyFailureListener mFListener,
			final MyErrorListener mEListener) {
		// Expects an envelope with "results", "status" and "error" fields, where "results" holds a
		// JSON array that is turned into one bean.
		appContext = ctx;
		/** 处理请求的参数信息 **/
		String strUrl = "";
		if (null != params && !params.isEmpty()) {
			/** 生成请求字符串 **/
			String strParameters = addGetParams(params);

			/**
			 * 当原有url中包含参数时，判断当前参数采用&追加还是?参数拼接
			 * **/
			if (url.indexOf("?") > 0) {
				strUrl = url + "&" + strParameters;
			} else {
				strUrl = url + "?" + strParameters;
			}

		} else {
			strUrl = url;
		}

		LogUtil.info(RequestUtil.class, "get请求URL：" + strUrl);
		getInstance(appContext);
		// This constructor without a method argument issues a GET.
		StringRequest sr = new StringRequest(strUrl,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String resp) {

						LogUtil.info(RequestUtil.class, "get请求URL：返回数据:" + resp);
						LogUtil.info(RequestUtil.class, "返回数据:" + resp);
						String results = "";
						String status = "";
						String error = "";
						BaseGetBean tt = null;

						// An empty response leaves tt null, which leads to the server-failure
						// toast below.
						if (!StringUtil.isNull(resp)) {

							try {
								JSONObject jObj = new JSONObject(resp);
								// getString throws on a missing key, so the fields after the first
								// missing one stay "".
								results = jObj.getString("results");
								status = jObj.getString("status");
								error = jObj.getString("error");
							} catch (JSONException e) {
								e.printStackTrace();
							}

							LogUtil.info(RequestUtil.class, "返回数据:--》results--"
									+ results);
							LogUtil.info(RequestUtil.class, "返回数据:--》status--"
									+ status);
							LogUtil.info(RequestUtil.class, "返回数据:--》error--"
									+ error);

							/**
							 * 去除最外层的中括号
							 */
							if (!StringUtil.isNull(results)) {
								// ***第一个中括号删除
								String s = results.replaceFirst("\\[", "");
								int begin = s.indexOf(']');

								// ***最后一个中括号删除
								StringBuilder sb = new StringBuilder(s);
								// The first '[' is removed and the last character is replaced with
								// a space. For example, results "[{\"a\":1}]" becomes "{\"a\":1}
								// ", which Gson reads as one object. For "[]" the text becomes "
								// ", Gson returns null, and the fallback below runs.
								sb.setCharAt(sb.length() - 1, ' ');
								String finalString = sb.toString();

								tt = Json2Bean(finalString, clazz);
								// 空数组或多个对象去括号后解析不了：取第一个对象，空数组为空对象
								if (tt == null) {
									JsonArray all = Json2Bean(results, JsonArray.class);
									tt = Json2Bean(all != null && all.size() > 0 ? all.get(0).toString() : "{}", clazz);
								}
								// The envelope strings are copied onto the bean, so listeners read
								// results, status and error from one object.
								tt.results = results;
								tt.status = status;
								tt.error = error;

							} else {
								// With no "results" text, the whole response is mapped onto clazz.
								tt = Json2Bean(resp, clazz);
							}

						}

						LogUtil.info(RequestUtil.class, "返回数据bean：" + tt);

						if (tt != null) {

							// Success holds when either the org.json status or the Gson-read
							// tt.status is "success".
							if ("success".equals(status)
									|| "success".equals(tt.status)) {

								if (mSListener != null) {
									// Each of these branches hands the same tt to the success
									// listener.
									if (null != results) {
										if (results.isEmpty()) {
											mSListener.onResponse(tt);
										} else {

											mSListener.onResponse(tt);
										}
									} else {

										mSListener.onResponse(tt);
									}

								}
							} else {
								if ("success".equals(status)
										&& "success".equals(tt.status)) {

								} else {
									// A status other than "success" goes to the failure listener,
									// or to a toast when no failure listener is given.
									if (mFListener != null) {
										mFListener.onResponse(tt);
									} else {
										Toast.show(ctx, "获取有效数据不成功",
												android.widget.Toast.LENGTH_SHORT);
									}
								}
							}
						} else {
							Toast.show(ctx, "访问服务器不成功", android.widget.Toast.LENGTH_SHORT);

						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The toast text depends on NetUtil.checkNet. The error listener is called
						// in both cases.
						if (!NetUtil.checkNet(ctx)) {
							Toast.show(ctx, "请检查网络连接", android.widget.Toast.LENGTH_SHORT);
						} else {
							Toast.show(ctx, "访问服务器不成功", android.widget.Toast.LENGTH_SHORT);
						}

						if (mEListener != null) {
							mEListener.onErrorResponse(error);
						}

					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// 请求头部公用设置
				return setHeaders();
			}

			@Override
			public RetryPolicy getRetryPolicy() {
				// Timeout of 20000 ms with 0 retries, so the backoff multiplier 2.0 never takes
				// effect and each request is tried once.
				return new DefaultRetryPolicy(20 * 1000, 0,
						2.0f);
			}
		};
		// Sets a process-wide system property, so it affects every HttpURLConnection in the app,
		// not only this request.
		System.setProperty("http.keepAlive", "false");
		sr.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0, 2.0f));

		requestQueue.add(sr);

	}

	/**
	 * get请求
	 * 
	 * @param url
	 *            服务器端要求的参数必须放在来的params里面
	 * @param params
	 *            <map>需要传递的参数
	 * @param clazz
	 *            返回的bean(BaseBeanRsp)包含在内
	 * @param mSListener
	 *            请求成功，得到bean数据
	 * @param mFListener
	 *            发生在正确访问服务器下，请求的数据却没有的时候
	 * @param mEListener
	 *            发生在内部错误或未连接上服务器的情况下
	 */
	public static <T> void getRspBeanFromNetJson(Context ctx, String url,
			Map<String, Object> params,
			final Class<? extends BaseBeanRsp> clazz,
			final MySuccessListener mSListener,
			final MyFailureListener mFListener,
			final MyErrorListener mEListener) {
		appContext = ctx;
		/** 处理请求的参数信息 **/
		String strUrl = "";
		// Builds the URL the same way as the DELETE method, choosing '&' or '?' by where a '?'
		// appears.
		if (null != params && !params.isEmpty()) {
			/** 生成请求字符串 **/
			String strParameters = addGetParams(params);

			/**
			 * 当原有url中包含参数时，判断当前参数采用&追加还是?参数拼接
			 * **/
			if (url.indexOf("?") > 0) {
				strUrl = url + "&" + strParameters;
			} else {
				strUrl = url + "?" + strParameters;
			}

		} else {
			strUrl = url;
		}

		LogUtil.info(RequestUtil.class, "get请求URL：" + strUrl);
		getInstance(appContext);
		StringRequest sr = new StringRequest(strUrl,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String resp) {

						LogUtil.info(RequestUtil.class, "get请求URL：返回数据:" + resp);
						LogUtil.info(RequestUtil.class, "返回数据:" + resp);
						String data = "";
						String result = "";
						String msg = "";
						try {
							JSONObject jObj = new JSONObject(resp);
							// result and msg are required: a missing one throws and leaves the
							// fields after it as "". data is read only when present.
							result = jObj.getString("result");
							msg = jObj.getString("msg");
							if (jObj.has("data")) {
								data = jObj.getString("data");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						LogUtil.info(RequestUtil.class, "返回数据:--》data--" + data);
						LogUtil.info(RequestUtil.class, "返回数据:--》result--"
								+ result);
						LogUtil.info(RequestUtil.class, "返回数据:--》msg--" + msg);

						BaseBeanRsp t = Json2Bean(resp, clazz); // 用于result、msg判断
						BaseBeanRsp tt = null;
						// The payload bean is parsed only from a non-empty data string.
						if (data != null && !data.isEmpty()) {
							tt = Json2Bean(data, clazz);
						}
						if (t != null) {
							LogUtil.info(RequestUtil.class, "返回数据bean：" + t.toString());
						}
						if (t != null) {

							// Success holds when either the org.json result or the Gson-read
							// t.result is "true".
							if ("true".equals(result) || "true".equals(t.result)) {

								if (mSListener != null) {
									// The success listener gets the payload bean when data is
									// non-empty, otherwise the envelope bean; also when a non-empty
									// data is no bean (plain text).
									if (null != data) {
										if (!data.isEmpty()) {
											mSListener.onResponse(tt != null ? tt : t);
										} else {
											mSListener.onResponse(t);
										}
									} else {
										mSListener.onResponse(t);
									}
								}
							} else {
								// Unlike the DELETE method, failure here depends only on the
								// Gson-read t.result: "false" or "login" reach the failure
								// listener, and other values get no callback.
								if ("false".equals(t.result)) {
									if (mFListener != null) {
										mFListener.onResponse(t);
									} else {
										Toast.show(ctx, "获取有效数据不成功", android.widget.Toast.LENGTH_SHORT);
									}
								} else {
									if ("login".equals(t.result)) {
										if (mFListener != null) {
											mFListener.onResponse(t);
										} else {
											Toast.show(ctx, "获取有效数据不成功", android.widget.Toast.LENGTH_SHORT);
										}
									}
								}
							}
						} else {
							Toast.show(ctx, "访问服务器不成功", android.widget.Toast.LENGTH_SHORT);
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Shows a no-network or a server-failure toast depending on
						// NetUtil.checkNet, then passes the error to the error listener when one
						// is given.
						if (!NetUtil.checkNet(ctx)) {
							Toast.show(ctx, "请检查网络连接", android.widget.Toast.LENGTH_SHORT);
						} else {
							Toast.show(ctx, "访问服务器不成功", android.widget.Toast.LENGTH_SHORT);
						}

						if (mEListener != null) {
							mEListener.onErrorResponse(error);
						}

					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// 请求头部公用设置
				return setHeaders();
			}

			@Override
			public RetryPolicy getRetryPolicy() {
				return new DefaultRetryPolicy(20 * 1000, 0,
						2.0f);
			}
		};
		System.setProperty("http.keepAlive", "false");
		sr.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0, 2.0f));

		requestQueue.add(sr);

	}

	/**
	 * 得到成功返回后的json字符串
	 * 
	 * @param url
	 *            服务器端要求的参数必须放在来的params里面
	 * @param params
	 *            <map>需要传递的参数
	 * @param clazz
	 *            返回的class包含在内
	 * @param mSListener
	 *            请求成功，得到bean数据
	 */
	public static <T> void postRspBeanFromNetJson(Context ctx, String url,
			Map<String, Object> params,
			final Class<? extends BaseBeanRsp> clazz,
			final MySuccessListener mSListener) {

		postRspBeanFromNetJson(ctx, url, params, clazz, mSListener, null, null,
				null);

	}

	/**
	 * 得到成功返回后的json字符串
	 * 
	 * @param url
	 *            服务器端要求的参数必须放在来的params里面
	 * @param params
	 *            <map>需要传递的参数
	 * @param clazz
	 *            返回的class包含在内
	 * @param mSListener
	 *            请求成功，得到bean数据
	 * @param mFListener
	 *            发生在正确访问服务器下，请求的数据却没有的时候
	 */
	public static <T> void postRspBeanFromNetJson(Context ctx, String url,
			Map<String, Object> params,
			final Class<? extends BaseBeanRsp> clazz,
			final MySuccessListener mSListener,
			final MyFailureListener mFListener) {

		postRspBeanFromNetJson(ctx, url, params, clazz, mSListener, mFListener,
				null, null);

	}

	/**
	 * 得到成功返回后的json字符串
	 * 
	 * @param url
	 *            服务器端要求的参数必须放在来的params里面
	 * @param params
	 *            <map>需要传递的参数
	 * @param clazz
	 *            返回的class包含在内
	 * @param mSListener
	 *            请求成功，得到bean数据
	 * @param mFListener
	 *            发生在正确访问服务器下，请求的数据却没有的时候
	 * @param mNFListener
	 *            余额不足回调
	 */
	public static <T> void postRspBeanFromNetJson(Context ctx, String url,
			Map<String, Object> params,
			final Class<? extends BaseBeanRsp> clazz,
			final MySuccessListener mSListener,
			final MyFailureListener mFListener,
			final NoEnoughMoneyListener mNFListener) {

		postRspBeanFromNetJson(ctx, url, params, clazz, mSListener, mFListener,
				mNFListener, null);

	}

	/**
	 * 得到成功返回后的json字符串
	 * 
	 * @param url
	 *            服务器端要求的参数必须放在来的params里面
	 * @param params
	 *            <map>需要传递的参数
	 * @param clazz
	 *            返回的class包含在内
	 * @param mSListener
	 *            请求成功，得到bean数据
	 * @param mFListener
	 *            发生在正确访问服务器下，请求的数据却没有的时候
	 * @param mEListener
	 *            发生在内部错误或未连接上服务器的情况下
	 */
	public static <T> void postRspBeanFromNetJson(Context ctx, String url,
			Map<String, Object> params,
			final Class<? extends BaseBeanRsp> clazz,
			final MySuccessListener mSListener,
			final MyFailureListener mFListener, final MyErrorListener mEListener) {

		postRspBeanFromNetJson(ctx, url, params, clazz, mSListener, mFListener,
				null, mEListener);

	}

	/**
	 * post请求
	 * 
	 * @param url
	 *            服务器端要求的参数必须放在来的params里面
	 * @param params
	 *            <map>需要传递的参数
	 * @param clazz
	 *            返回的bean(BaseBeanRsp)包含在内
	 * @param mSListener
	 *            请求成功，得到bean数据
	 * @param mFListener
	 *            发生在正确访问服务器下，请求的数据却没有的时候
	 * @param mNFListener
	 *            余额不足回调
	 * @param mEListener
	 *            发生在内部错误或未连接上服务器的情况下
	 */
	public static <T> void postRspBeanFromNetJson(Context ctx, String url,
			Map<String, Object> params,
			final Class<? extends BaseBeanRsp> clazz,
			final MySuccessListener mSListener,
			final MyFailureListener mFListener,
			final NoEnoughMoneyListener mNFListener,
			final MyErrorListener mEListener) {

		// Handles POST form requests. result "1" counts as success, and "0" or "-1" count as
		// failure.
		appContext = ctx;
		getInstance(appContext);

		// params must not be null, because toString is called on it here before getParams checks
		// for null.
		LogUtil.info(RequestUtil.class, "post请求：" + url + params.toString());
		StringRequest sr = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String resp) {

						// The loading dialog is closed on every reply, before any parsing.
						LoadingDialog.closeProgressDialog();
						// 打印返回数据
						LogUtil.info(RequestUtil.class, "返回数据：" + resp);

						String data = "";
						String result = "";
						String msg = "";
						String picserver = "";
						BaseBeanRsp tw = null;
						if (!StringUtil.isNull(resp)) {

							try {
								JSONObject jObj = new JSONObject(resp);
								// result and msg are required, and data and picserver are
								// optional. A picserver value is stored through SpUtils as soon as
								// it is read, whatever the result is.
								result = jObj.getString("result");
								msg = jObj.getString("msg");
								if (jObj.has("data")) {
									data = jObj.getString("data");
								}
								if (jObj.has("picserver")) {
									picserver = jObj.getString("picserver");
									SpUtils.setPicserver(picserver);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

							// data is parsed as the bean only when it is an object with ":". Values
							// such as "[]", "123", "[{...}]" or "a:b" make the whole envelope be
							// parsed instead.
							if (StringUtil.isNull(data) || !data.startsWith("{") || !data.contains(":")) {
								tw = Json2Bean(resp, clazz);
							} else {
								// After the payload is parsed, the envelope's result, msg and
								// picserver are copied onto it, so the result check below also
								// works for payload beans.
								tw = Json2Bean(data, clazz);
								tw.result = result;
								tw.msg = msg;
								tw.picserver = picserver;
							}
						}

						LogUtil.info(RequestUtil.class, "返回数据beanRspNew："
								+ tw);
						if (tw != null) {

							// The result read through the bean decides the path: "1" goes to the
							// success listener, "0" or "-1" to the failure listener or a toast,
							// and any other value gets no callback.
							if ("1".equals(tw.result)) {

								if (mSListener != null) {

									if (!StringUtil.isNull(data)) {
										mSListener.onResponse(tw);
									} else {
										mSListener.onResponse(tw);
									}
								}
							} else if ("0".equals(tw.result ) || "-1".equals(tw.result)) {
								if (mFListener != null) {
									mFListener.onResponse(tw);
								} else {
									Toast.show(ctx, "获取有效数据不成功",
											android.widget.Toast.LENGTH_SHORT);
								}
							}
						} else {
							Toast.show(ctx, "访问服务器不成功", android.widget.Toast.LENGTH_SHORT);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// With no network, only a toast is shown and the error listener is not
						// called. With a network, the error is logged and passed to the error
						// listener without a toast.
						LoadingDialog.closeProgressDialog();

						if (!NetUtil.checkNet(ctx)) {
							LogUtil.info(RequestUtil.class, "ErrorResponse:  请检查网络连接");
							Toast.show(ctx, "当前网络不佳，请检查网络", android.widget.Toast.LENGTH_SHORT);
						} else {

							LogUtil.info(RequestUtil.class, "ErrorResponse:  访问服务器不成功");
							if (mEListener != null) {
								mEListener.onErrorResponse(error);
							}
						}
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Values are turned into text with String.valueOf, so a null value is sent as
				// "null". The three fixed fields are added last and replace caller keys of the
				// same name. Volley form-encodes this map into the request body.
				if (params != null && params.size() > 0) {
					Map<String, String> m = new HashMap<String, String>();

					for (Map.Entry<String, Object> entry : params.entrySet()) {

						String key = entry.getKey();
						String value = String.valueOf(entry.getValue());
						m.put(key, value);
					}

					m.put("key", "YOUR_API_KEY");
					m.put("apiver", "1.0");
					m.put("brandid", "1");

					// 日志中不输出密钥
					Map<String, String> logParams = new HashMap<String, String>(m);
					logParams.remove("key");
					LogUtil.info(RequestUtil.class, "newParams-->" + logParams.toString());
					return m;
				} else {
					// An empty or null map falls back to Volley's default, which sends no form
					// body and so also omits the three fixed fields.
					return super.getParams();
				}

			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// 请求头部公用设置
				return setHeaders();
			}
		};
		// Single attempt with a 20 s timeout, set before the process-wide keep-alive property is
		// turned off.
		sr.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0, 2.0f));
		System.setProperty("http.keepAlive", "false");
		requestQueue.add(sr);

	}

	/**
	 * 得到成功返回后的json字符串--诺米专用请求<br>
	 * 
	 * @param url
	 *            服务器端要求的参数必须放在来的params里面
	 * @param params
	 *            <map>需要传递的参数
	 * @param mSListener
	 *            请求成功，得到返回的字符串
	 * 
	 */
	public static  void postNuomiBeanFromNetJson(Context ctx, String url,
			final Map<String, Object> params, final NuomiSuccessListener mSListener) {

		// Builds the same form body as postRspBeanFromNetJson but does no envelope parsing. The
		// success listener gets the raw text and must not be null, because it is called directly.
		appContext = ctx;
		getInstance(appContext);

		LogUtil.info(RequestUtil.class, "post请求：" + url + params.toString());
		StringRequest sr = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String resp) {
						LoadingDialog.closeProgressDialog();
						// 打印返回数据
						LogUtil.info(RequestUtil.class, "返回数据：" + resp);
						// An empty reply is dropped without any callback.
						if (!StringUtil.isNull(resp)) {
							mSListener.onResponse(resp);
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LoadingDialog.closeProgressDialog();
						// On failure no listener is notified: it only shows a toast when offline,
						// or writes a log line otherwise.
						if (!NetUtil.checkNet(ctx)) {
							Toast.show(ctx, "当前网络不佳，请检查网络", android.widget.Toast.LENGTH_SHORT);
						} else {
							LogUtil.info(RequestUtil.class, "ErrorResponse:  访问服务器不成功");
						}
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				if (params != null && params.size() > 0) {
					Map<String, String> m = new HashMap<String, String>();

					for (Map.Entry<String, Object> entry : params.entrySet()) {

						String key = entry.getKey();
						String value = String.valueOf(entry.getValue());
						m.put(key, value);
					}
					m.put("key", "YOUR_API_KEY");
					m.put("apiver", "1.0");
					m.put("brandid", "1");

					// 日志中不输出密钥
					Map<String, String> logParams = new HashMap<String, String>(m);
					logParams.remove("key");
					LogUtil.info(RequestUtil.class, "newParams-->" + logParams.toString());
					return m;
				} else {
					return super.getParams();
				}

			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// 请求头部公用设置
				return setHeaders();
				
			}
		};
		sr.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0, 2.0f));
		System.setProperty("http.keepAlive", "false");
		requestQueue.add(sr);

	}

	/**
	 * Creates the shared queue only when none exists.
	 */
	private static void getInstance(Context ctx) {
		// The queue is built from the context passed on the first call, and contexts given on
		// later calls are not used for it. The second check inside the lock stops a thread that
		// waited at the lock from creating a second queue.
		if (requestQueue == null) {

			synchronized (RequestUtil.class) {
				if (requestQueue == null) {
					requestQueue = Volley.newRequestQueue(ctx);
				}
			}
		}
	}
	/**
	 * <b>全局</b>请求头——必选。一端一值！！<br>
	 * EKS-Mobile "true"<br>
	 * EKS-Device-Type android<br>
	 * EKS-Client-Type courier <br>
	 * EKS-DDS-Version <br>
	 * 
	 */
	private static Map<String, String> setHeaders() {

		// A new map is built for each request, always with the same four header values.
		Map<String, String> headers = new HashMap<String, String>(4);
		headers.put("EKS-Mobile", "true");
		headers.put("EKS-Device-Type", "android");
		headers.put("EKS-Client-Type", "courier");
		headers.put("EKS-DDS-Version", "v2.0");
		return headers;
	}

	/**
	 * 1.网络访问成功返回json数据 2.主接口
	 * 
	 */
	public interface MySuccessListener {
		/**
		 * Receives the bean chosen by the request method: the payload bean when it could be
		 * parsed, otherwise the envelope bean.
		 */
		void onResponse(BaseBeanRsp tw);
	}

	/**
	 * 1.网络正常访问服务器时，失败返回json数据 2.用于处理登陆过期
	 * 
	 */
	public interface MyFailureListener {
		/**
		 * Receives the bean when the reply's result or status marks a failure. The values that
		 * count as failure differ by method: "false" or "login", "0" or "-1", or a status other
		 * than "success".
		 */
		void onResponse(BaseBeanRsp tw);
	}

	/**
	 * 1.网络未能正常访问服务器，或者内部参数未能正常处理时调用的回调 2.主接口
	 * 
	 */
	public interface MyErrorListener {
		/**
		 * Receives Volley's error. The DELETE and GET methods call it on every error when it is
		 * given, while the POST method calls it only when NetUtil.checkNet reports a connection.
		 */
		void onErrorResponse(VolleyError error);
	}

	/**
	 * 诺米请求成功时返回的字符串数据
	 * 
	 */
	public interface NuomiSuccessListener {
		/**
		 * Receives the raw, non-empty response text of postNuomiBeanFromNetJson.
		 */
		void onResponse(String resp);
	}

	/**
	 * 余额不足回调
	 * 
	 */
	public interface NoEnoughMoneyListener {
		/**
		 * Accepted by the POST overloads and passed down to the full postRspBeanFromNetJson.
		 */
		void onResponse(BaseBeanRsp tw);
	}

}
