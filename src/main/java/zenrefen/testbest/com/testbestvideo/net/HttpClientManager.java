/*
 * Sends HTTP requests through one shared OkHttp client. Requests either block with the reply
 * thrown away (requestSyn) or are queued with the outcome given to an IRequestCallBack
 * (requestAsyn, requestPutFile). Every request starts from addHeaders, which adds the token
 * header, and its URL passes through setDomain, which swaps the host for a mapped value held by
 * the application. Asynchronous replies are parsed as JSON envelopes with code, data and message
 * fields. The parse helpers choose success or failure and hand the result to successCallBack or
 * failedCallBack, which post onto a Handler on the main looper, so callbacks always run on the UI
 * thread.
 */
package zenrefen.testbest.com.testbestvideo.net;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import zenrefen.testbest.com.testbestvideo.MyApplication;
import zenrefen.testbest.com.testbestvideo.constant.UrlConstant;
import zenrefen.testbest.com.testbestvideo.utils.LogUtil;

/**
 * Usually obtained through getmInstance so the app shares one client and handler; the public
 * constructor still allows separate instances.
 */
public class HttpClientManager {
    /**
     * JSON key read for the error text in server replies, alongside the code and data keys.
     */
    public static final String MSG = "message";
    /**
     * Content type attached to the hand-joined key=value bodies built in requestPostBySyn and
     * requestPostByAsyn.
     */
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    private static final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/html; charset=utf-8");
    /**
     * responseSuccessfulOne reads data as an array for URLs containing chatUrl2, except when the
     * URL equals chatUrl exactly.
     */
    public static final String chatUrl = UrlConstant.CHAT_BADGE;//聊天消息  判断
    public static final String chatUrl2 = UrlConstant.CHAT_CENTER_URL;



    /**
     * 网络连接超时30秒
     **/
    private static final int TIME_OUT = 30;
    /**
     * Charset name passed to URLEncoder.encode; a name the platform does not support would throw
     * UnsupportedEncodingException.
     */
    public static final String UTF = "utf-8";
    /**
     * 对外的请求类型方法类型GET，POST，json，put文件
     **/
    public static final int TYPE_GET = 0;
    public static final int TYPE_POST_JSON = 1;
    public static final int TYPE_POST_FORM = 2;
    public static final int TYPE_PUT_JSON = 3;
    /**
     * Not handled by requestSyn or requestAsyn, which only log it; uploads go through
     * requestPutFile instead.
     */
    public static final int TYPE_PUT_FILE = 4;
    /**
     * Pattern joining a base and a path with a slash, e.g. base b and path p give b/p.
     */
    public static final String PER_S = "%s/%s";
    /**
     * Pattern for one query pair, key=value; callers URL-encode the value before formatting.
     */
    public static final String S_S = "%s=%s";

    /**
     * Bound to the main looper in the constructor; successCallBack and failedCallBack post through
     * it.
     */
    private Handler mOkHttpHandler;
    /**
     * Shared by every request from this instance; connect, read and write timeouts are each
     * TIME_OUT seconds.
     */
    private OkHttpClient mOkHttpClient;

    /**
     * volatile so another thread sees the fully built instance published inside getmInstance.
     */
    private static volatile HttpClientManager mInstance;

    /**
     * The fields are fresh here, so both null checks pass and each instance builds its own client
     * and handler.
     */
    public HttpClientManager(Context context) {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient();
            mOkHttpClient.setConnectTimeout(TIME_OUT, TimeUnit.SECONDS);
            mOkHttpClient.setReadTimeout(TIME_OUT, TimeUnit.SECONDS);
            mOkHttpClient.setWriteTimeout(TIME_OUT, TimeUnit.SECONDS);
        }
        if (mOkHttpHandler == null) {
            mOkHttpHandler = new Handler(context.getMainLooper());
        }
    }

    /**
     * Locks on the class on every call, so only one instance is created; the application context
     * of the first caller is kept rather than a possibly short-lived Activity.
     */
    public static HttpClientManager getmInstance(Context context) {
        synchronized (HttpClientManager.class) {
            if (mInstance == null)
                mInstance = new HttpClientManager(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * 同步请求，不关注返回结果是否成功或者失败
     *
     * @param actionUrl
     * @param requestType
     * @param paramsMap
     */
    public void requestSyn(String actionUrl, int requestType, HashMap<String, String> paramsMap) {
        // The helpers use Call.execute, so this blocks the calling thread until the reply or a
        // timeout and must run off the Android main thread. TYPE_PUT_JSON is sent as a POST, and
        // unknown types are only logged.
        switch (requestType) {
            case TYPE_GET:
                requestGetBySyn(actionUrl, paramsMap);
                break;
            case TYPE_POST_JSON:
                break;
            case TYPE_POST_FORM:
                requestPostBySynWithForm(actionUrl, paramsMap);
                break;
            case TYPE_PUT_JSON:
                requestPostBySyn(actionUrl, paramsMap);
                break;
            default:
                Crashlytics.log(Log.ERROR,"MyApp","Error in requestSyn in httpclientmanager.java");
                break;
        }
    }

    /**
     * paramsMap and each of its values must be non-null, since both are used without a check and
     * only IOException is caught.
     */
    private void requestGetBySyn(String actionUrl, HashMap<String, String> paramsMap) {
        // When actionUrl is a relative path, URL parsing fails inside setDomain and the path comes
        // back unchanged; the base is added below.
        actionUrl = setDomain(actionUrl);
        StringBuilder tempParams = new StringBuilder();
        int pos = 0;
        try {
            for (String key : paramsMap.keySet()) {
                // pos puts & between pairs but not before the first; pairs follow HashMap
                // iteration order, not insertion order.
                if (pos > 0) {
                    tempParams.append("&");
                }
                // URLEncoder uses form encoding, so a value a b becomes a+b, giving q=a+b for key
                // q.
                tempParams.append(String.format(S_S, key, URLEncoder.encode(paramsMap.get(key), UTF)));
                pos++;
            }
            // With an empty map the URL still ends in ?, e.g. base/path?.
            String requestUrl = String.format("%s/%s?%s", UrlConstant.BASE_URL, actionUrl, tempParams.toString());
            Request request = addHeaders()
                    .url(requestUrl)
                    .build();
            Call call = mOkHttpClient.newCall(request);
            // Blocks until the response or a timeout; the HTTP status is not checked.
            Response response = call.execute();
            // Reading the body to a string consumes and closes it, which frees the connection; the
            // text itself is dropped.
            response.body().string();

        } catch (IOException e) {
            Crashlytics.logException(e);
            Crashlytics.log("IOexception in requestGetBySyn");
            Crashlytics.log(Log.VERBOSE,"Crashlytics",e.toString());
            LogUtil.d(e.toString());
        }
    }


    /**
     * Builds the same key=value string as the GET helper but sends it as a POST body to
     * base/actionUrl.
     */
    private void requestPostBySyn(String actionUrl, HashMap<String, String> paramsMap) {
        try {
            actionUrl = setDomain(actionUrl);
            StringBuilder tempParams = new StringBuilder();
            int pos = 0;
            for (String key : paramsMap.keySet()) {
                if (pos > 0) {
                    tempParams.append("&");
                }
                tempParams.append(String.format(S_S, key, URLEncoder.encode(paramsMap.get(key), UTF)));
                pos++;
            }
            String requestUrl = String.format(PER_S, UrlConstant.BASE_URL, actionUrl);
            String params = tempParams.toString();
            RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, params);
            Request request = addHeaders()
                    .url(requestUrl)
                    .post(body)
                    .build();
            Call call = mOkHttpClient.newCall(request);
            Response response = call.execute();
            // A successful body is read, and so closed, for logging; otherwise the body is closed
            // unread so the connection is still released.
            if (response.isSuccessful()) {
                LogUtil.e("response ----->" + response.body().string());
            } else {
                response.body().close();
            }
        } catch (IOException e) {
            Crashlytics.logException(e);
            Crashlytics.log("IOException in requestPostSyn");
            Crashlytics.log(Log.VERBOSE,"Crashlytics",e.toString());
            LogUtil.e(e.toString());
        }
    }


    /**
     * FormEncodingBuilder encodes names and values itself, so no URLEncoder call is needed here.
     */
    private void requestPostBySynWithForm(String actionUrl, HashMap<String, String> paramsMap) {
        try {
            actionUrl = setDomain(actionUrl);
            FormEncodingBuilder builder = new FormEncodingBuilder();
            for (String key : paramsMap.keySet()) {
                builder.add(key, paramsMap.get(key));
            }
            RequestBody formBody = builder.build();
            String requestUrl = String.format(PER_S, UrlConstant.BASE_URL, actionUrl);
            Request request = addHeaders()
                    .url(requestUrl)
                    .post(formBody)
                    .build();
            Call call = mOkHttpClient.newCall(request);
            Response response = call.execute();
            if (response.isSuccessful()) {
                LogUtil.e("response ----->" + response.body().string());
            } else {
                response.body().close();
            }
        } catch (IOException e) {
            Crashlytics.logException(e);
            Crashlytics.log("ioexception in requestPostBySynWithForm");
            Crashlytics.log(Log.VERBOSE,"Crashlytics",e.toString());
            LogUtil.e(e.toString());
        }
    }


    /**
     * 异步请求，根据请求方式不同调用不同的请求方法，不支持文件的请求
     *
     * @param actionUrl   请求url
     * @param requestType 请求的类型
     * @param paramsMap   map类型参数
     * @param callBack    回调函数。处理失败和成功的ui显示
     */
    public void requestAsyn(final String actionUrl,int requestType,
                            HashMap<String, String> paramsMap, IRequestCallBack callBack) {
        // Queues the request and returns at once; the callback later receives success or failure
        // on the main thread. TYPE_PUT_JSON is sent as a POST of key=value text, and for unknown
        // types the error is only logged and the callback is never called.
        switch (requestType) {
            case TYPE_GET:
                requestGetByAsyn(actionUrl, paramsMap, callBack);
                break;
            case TYPE_POST_JSON:
                break;
            case TYPE_POST_FORM:
                requestPostByAsynWithForm(actionUrl, paramsMap, callBack);
                break;
            case TYPE_PUT_JSON:
                requestPostByAsyn(actionUrl, paramsMap, callBack);
                break;
        default:
                Crashlytics.log(Log.ERROR,"MyApp","Error on request asyn in httpclientmanager.java");
                break;
        }
    }

    /**
     * 异步请求文件
     *
     * @param filePath    文件的路径
     * @param actionurl   请求的url
     * @param paramsMap   map类型参数
     * @param callBack    回调函数，用户处理ui变化
     */
    public void requestPutFile(final String filePath, final String actionurl,
                               HashMap<String, String> paramsMap, final IRequestCallBack callBack) {
        // OkHttp reads the file while sending, so a missing or unreadable file shows up later as
        // an IOException in onFailure.
        File file = new File(filePath);
        // actionurl is used as the full URL after setDomain, with no base prefix.
        String url = setDomain(actionurl);
        MultipartBuilder requestBody = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
        // Extra parameters become plain text parts after the file part; a null map adds none.
        if (paramsMap != null) {
            for (String key : paramsMap.keySet()) {
                requestBody.addFormDataPart(key, paramsMap.get(key));
            }
        }
        Request request = addHeaders().post(requestBody.build()).url(url).build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Crashlytics.logException(e);
                // A request without a body reports the fixed text Server Error, otherwise the
                // exception message is passed on; both use code -1.
                if (request != null && request.body() != null) {
                    failedCallBack(e.getMessage(), callBack, actionurl, -1);
                } else {
                    failedCallBack("Server Error", callBack, actionurl, -1);
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // 2xx replies go to HasData and others to hasNoData; each reads the body exactly
                // once.
                if (response.isSuccessful()) {
                    HasData(response, callBack, actionurl);
                } else {
                    hasNoData(response, callBack, actionurl);
                }
            }

        });
    }

    /**
     * Turns a non-2xx reply into a failure: {"message":"m","code":401} yields onFailt("m", url,
     * 401), JSON lacking either key yields the raw body with -1, and a non-JSON body yields the
     * parse error text with -1.
     */
    private void hasNoData(Response response, IRequestCallBack callBack, String actionurl) {
        try {
            String s = response.body().string();
            System.out.println("+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=" + response.getClass().getName());
            JSONObject j = new JSONObject(s);
            if (j != null && j.has(MSG) && j.has("code")) {
                failedCallBack(j.getString(MSG), callBack, actionurl, j.getInt("code"));
            } else {
                failedCallBack(s, callBack, actionurl, -1);
            }
        } catch (JSONException e) {
            failedCallBack(e.getMessage(), callBack, actionurl, -1);
            Crashlytics.logException(e);
            Crashlytics.log("Json exception in on Response.");
            Crashlytics.log(Log.VERBOSE,"Crashlytics",e.toString());
        } catch (IOException e) {
            failedCallBack(e.getMessage(), callBack, actionurl, -1);
            Crashlytics.logException(e);
            Crashlytics.log("Null exception in on response hasNoData");
            Crashlytics.log(Log.VERBOSE,"Crashlytics",e.toString());
        }
    }

    /**
     * Treats code 200 or 304 with a data object as success and passes that code on, e.g.
     * {"code":304,"data":{}} gives onSucess("{}", url, 304). Other codes fail with message and
     * code; a missing key or a data value that is not an object throws JSONException, reported
     * with -1.
     */
    private void HasData(Response response, IRequestCallBack callBack, String actionurl) {
        try {
            System.out.println("+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=" + response.getClass().getName());
            JSONObject js;
            js = new JSONObject(response.body().string());
            if (js != null && js.has("data") && js.getInt("code") == 200) {
                successCallBack(js.getJSONObject("data").toString(), callBack, actionurl, 200);
            } else if (js.has("data") && js.getInt("code") == 304) {
                successCallBack(js.getJSONObject("data").toString(), callBack, actionurl, 304);
            } else {
                failedCallBack(js.getString(MSG), callBack, actionurl, js.getInt("code"));
            }
        } catch (JSONException e) {
            failedCallBack(e.getMessage(), callBack, actionurl, -1);
            Crashlytics.logException(e);
            Crashlytics.log("Null exception in on response HasData");
            Crashlytics.log(Log.VERBOSE,"Crashlytics",e.toString());
        } catch (IOException e) {
            failedCallBack(e.getMessage(), callBack, actionurl, -1);
            Crashlytics.logException(e);
            Crashlytics.log("Null exception in on response catch");
            Crashlytics.log(Log.VERBOSE,"Crashlytics",e.toString());
        }
    }

    /**
     * 异步的get请求，参数拼接在url后面
     */
    private void requestGetByAsyn(final String actionUrl, HashMap<String, String> paramsMap, final IRequestCallBack callBack) {
        StringBuilder tempParams = new StringBuilder();
        try {
            StringBuffer sb = new StringBuffer();
            // A null map means no query string. A null value makes URLEncoder throw
            // NullPointerException, caught below, so no request is sent and the callback is never
            // called.
            if (paramsMap != null) {
                for (String key : paramsMap.keySet()) {
                    if (sb.length() > 0) {
                        sb.append("&");
                    }
                    sb.append(key).append("=").append(URLEncoder.encode(paramsMap.get(key), UTF));
                }
            }
            // ? is added only when pairs exist, e.g. path p with {a:1} gives p?a=1.
            String requestUrl = actionUrl + (TextUtils.isEmpty(sb.toString()) ? "" : "?" + sb.toString());
            // setDomain runs on the whole URL including the query; no base URL is prepended here,
            // so actionUrl is expected to be a complete URL.
            requestUrl = setDomain(requestUrl);
            Request request = addHeaders()
                    .url(requestUrl)
                    .build();
            Call call = mOkHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    Crashlytics.logException(e);
                    // A GET has no body, so this branch normally reports Server Error with code
                    // -1.
                    if (request != null && request.body() != null) {
                        failedCallBack(e.getMessage(), callBack, actionUrl, -1);
                    } else {
                        failedCallBack("Server Error", callBack, actionUrl, -1);
                    }

                }

                @Override
                public void onResponse(Response response) throws IOException {
                    if (response.isSuccessful()) {
                        responseSuccessfulOne(response, callBack, actionUrl);
                    } else {
                        responseNotSuccessfulOne(response, callBack, actionUrl);
                    }
                }
            });
        } catch (NullPointerException | UnsupportedEncodingException e) {
            Crashlytics.logException(e);
            Crashlytics.log("Null exception in onResponse");
            Crashlytics.log(Log.VERBOSE,"Crashlytics",e.toString());
            LogUtil.e(e.toString());
        }
    }


    /**
     * Expects a 2xx reply whose data is an array for chat list URLs and an object otherwise; a
     * shape mismatch throws JSONException and is reported with -1.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void responseSuccessfulOne(Response response, IRequestCallBack callBack, final String actionUrl) {
        try {
            JSONObject js = new JSONObject(response.body().string());
            // Matches when actionUrl contains chatUrl2 but is not exactly chatUrl; for chatUrl
            // itself, data is read as an object.
            if (actionUrl.contains(chatUrl2) && !actionUrl.equals(chatUrl)) {
                if (js != null && js.has("data") && js.getInt("code") == 200) {
                    successCallBack(js.getJSONArray("data").toString(), callBack, actionUrl, 200);
                } else {
                    // A missing message or code key throws JSONException, which the catch reports
                    // with -1.
                    failedCallBack(js.getString(MSG), callBack, actionUrl, js.getInt("code"));
                }
            } else {
                if (js != null && js.has("data") && js.getInt("code") == 200) {
                    successCallBack(js.getJSONObject("data").toString(), callBack, actionUrl, 200);
                } else {
                    failedCallBack(js.getString(MSG), callBack, actionUrl, js.getInt("code"));
                }
            }

        } catch (JSONException e) {
            failedCallBack(e.getMessage(), callBack, actionUrl, -1);
            Crashlytics.log("Json exception in onResponse  ");
            Crashlytics.log(Log.VERBOSE,"Crashlytics",e.toString());
            Crashlytics.logException(e);
        } catch (IOException e) {
            failedCallBack(e.getMessage(), callBack, actionUrl, -1);
            Crashlytics.log("Json exception in onResponse. ");
            Crashlytics.log(Log.VERBOSE,"Crashlytics",e.toString());
            Crashlytics.logException(e);
        }
    }

    /**
     * Applies the same rules as hasNoData for the asynchronous GET and key=value POST paths.
     */
    private void responseNotSuccessfulOne(Response response, IRequestCallBack callBack, String actionUrl) {
        try {
            String s = response.body().string();
            JSONObject j = new JSONObject(s);
            if (j != null && j.has(MSG) && j.has("code")) {
                failedCallBack(j.getString(MSG), callBack, actionUrl, j.getInt("code"));
            } else {
                failedCallBack(s, callBack, actionUrl, -1);
            }
        } catch (JSONException e) {
            failedCallBack(e.getMessage(), callBack, actionUrl, -1);
            Crashlytics.log("Json exception in on Response .");
            Crashlytics.log(Log.VERBOSE,"Crashlytics",e.toString());
            Crashlytics.logException(e);
        } catch (IOException e) {
            failedCallBack(e.getMessage(), callBack, actionUrl, -1);
            Crashlytics.log("Json exception in on Response.");
            Crashlytics.log(Log.VERBOSE,"Crashlytics",e.toString());
            Crashlytics.logException(e);
        }
    }

    /**
     * 解析paramsMap，拼接url
     *
     * @param paramsMap
     * @param tempParams
     * @param pos
     */
    public void paramsMapBuilder(HashMap<String, String> paramsMap, StringBuilder tempParams, int pos) {
        try {
            if (paramsMap != null) {
                for (String key : paramsMap.keySet()) {
                    if (pos > 0) {
                        tempParams.append("&");
                    }
                    tempParams.append(String.format(S_S, key, URLEncoder.encode(paramsMap.get(key), UTF)));
                    pos++;
                }
            }
        } catch (UnsupportedEncodingException e) {
            Crashlytics.logException(e);
            Crashlytics.log("unsupported encoding exception in onResponse");
            Crashlytics.log(Log.VERBOSE,"Crashlytics",e.toString());
            LogUtil.e(e.toString());
        }
    }

    /**
     * 异步的post请求
     *
     * @param actionUrl
     * @param paramsMap
     * @param callBack
     */
    private void requestPostByAsyn(final String actionUrl, HashMap<String, String> paramsMap, final IRequestCallBack callBack) {
        StringBuilder tempParams = new StringBuilder();
        int pos = 0;
        // pos is 0, so the first pair gets no leading &.
        paramsMapBuilder(paramsMap, tempParams, pos);
        String params = tempParams.toString();
        // The body is the same key=value text a GET would carry in its query.
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, params);
        String requestUrl = String.format(PER_S, UrlConstant.BASE_URL, actionUrl);
        // Here setDomain receives the full base/actionUrl, so the host that gets remapped is the
        // base URL's host.
        requestUrl = setDomain(requestUrl);
        Request request = addHeaders().url(requestUrl).post(body).build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Request request, IOException e) {
                // Failures report the exception message with -1 and, unlike the GET path, are not
                // sent to Crashlytics.
                failedCallBack(e.getMessage(), callBack, actionUrl, -1);
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void onResponse(Response response) throws IOException {
                if (response.isSuccessful()) {
                    responseSuccessfulOne(response, callBack, actionUrl);
                } else {
                    responseNotSuccessfulOne(response, callBack, actionUrl);
                }
            }
        });
    }


    private void requestPostByAsynWithForm(final String actionUrl, HashMap<String, String> paramsMap, final IRequestCallBack callBack) {
        try {
            FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
            // actionUrl is treated as a full URL; no base prefix is added.
            String url = setDomain(actionUrl);
            if (paramsMap != null) {
                for (String key : paramsMap.keySet()) {
                    // Empty or null values are sent as empty strings, so a missing value posts
                    // key= with nothing after it.
                    formEncodingBuilder.add(key, TextUtils.isEmpty(paramsMap.get(key)) ? "" : paramsMap.get(key));
                }
            }
            Request request = addHeaders().url(url).post(formEncodingBuilder.build()).build();
            Call call = mOkHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    failedCallBack(e.getMessage(), callBack, actionUrl, -1);
                    Crashlytics.log(Log.VERBOSE,"Crashlytics",e.toString());
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    if (response.isSuccessful()) {
                        // The body is read here on the OkHttp thread, so the parse helpers receive
                        // a plain string.
                        String body = response.body().string();
                        responseIsSuccess(body, callBack, actionUrl);
                    } else {
                        String body = response.body().string();
                        responseIsUnsuccessful(body, callBack, actionUrl);
                    }
                }
            });
        } catch (NullPointerException e) {
            Crashlytics.logException(e);
            Crashlytics.log("null pointer exception in onResponse");
            LogUtil.e(e.toString());
            Crashlytics.log(Log.VERBOSE,"Crashlytics",e.toString());
        }
    }

    /**
     * Only code is checked: 200 passes data on as an object string, and other codes fail with
     * message and code. A missing key or non-object data ends in the fixed text Parser failt with
     * -1.
     */
    private void responseIsSuccess(String body, IRequestCallBack callBack, String actionUrl) {
        try {
            JSONObject js = new JSONObject(body);
            if (js != null && js.getInt("code") == 200) {
                successCallBack(js.getJSONObject("data").toString(), callBack, actionUrl, 200);
            } else {
                failedCallBack(js.getString(MSG), callBack, actionUrl, js.getInt("code"));
            }
        } catch (JSONException e) {
            Crashlytics.logException(e);
            Crashlytics.log("Json exception in parser failt");
            Crashlytics.log(Log.VERBOSE,"Crashlytics",e.toString());
            failedCallBack("Parser failt", callBack, actionUrl, -1);
        }
    }

    /**
     * The body is already a string, so only JSON errors can occur; otherwise it follows the same
     * rules as hasNoData.
     */
    private void responseIsUnsuccessful(String body, IRequestCallBack callBack, String actionUrl) {
        try {
            JSONObject j = new JSONObject(body);
            if (j != null && j.has(MSG) && j.has("code")) {
                failedCallBack(j.getString(MSG), callBack, actionUrl, j.getInt("code"));
            } else {
                failedCallBack(body, callBack, actionUrl, -1);
            }
        } catch (JSONException e) {
            failedCallBack(e.getMessage(), callBack, actionUrl, -1);
            Crashlytics.logException(e);
            Crashlytics.log(Log.VERBOSE,"Crashlytics",e.toString());
            Crashlytics.log("Json exception in onResponse");
        }
    }

    /**
     * Starts every request builder. When the application holds a non-empty token, each request
     * carries Authorization set to " Token token=" plus that token, leading space included.
     */
    private Request.Builder addHeaders() {
        Request.Builder builder = new Request.Builder();
        if (!TextUtils.isEmpty(MyApplication.getApplication().getToken())) {
            builder.addHeader("Authorization", " Token token=" + MyApplication.getApplication().getToken());
        }
        return builder;
    }


    /**
     * 成功回调
     */
    private void successCallBack(final String result, final IRequestCallBack callBack,
                                 final String url, final int returnCode) {
        // Posting to the main-looper handler moves the call off the OkHttp thread so the callback
        // can touch views; a null callback means the result is dropped.
        mOkHttpHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onSucess(result, url, returnCode);
                }
            }
        });
    }

    /**
     * 失败回调
     */
    private void failedCallBack(final String errorMsg, final IRequestCallBack callBack,
                                final String url, final int returnCode) {
        // Posts to the main thread as successCallBack does; the message is logged to Crashlytics
        // only when a callback exists.
        mOkHttpHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onFailt(errorMsg, url, returnCode);
                    Crashlytics.log(1,"Crashlytics",errorMsg);
                }
            }
        });
    }

    /**
     * Swaps the host for the application's mapped value, e.g. host h mapped to m yields the same
     * URL with host m. String.replace changes every occurrence of the host text anywhere in the
     * URL. An unmapped host triggers requestDnsPort and is checked again, so a mapping present
     * after that call applies now; a string that cannot be parsed as a URL, such as a relative
     * path, is returned unchanged.
     */
    private String setDomain(String url) {
        try {
            URL murl = new URL(url);
            String host = murl.getHost();
            if (MyApplication.getApplication().getDnsPort().containsKey(host)) {
                url = url.replace(host, MyApplication.getApplication().getDnsPort().get(host));
            } else {
                MyApplication.getApplication().requestDnsPort(host);
            }
            if (MyApplication.getApplication().getDnsPort().containsKey(host)) {
                url = url.replace(host, MyApplication.getApplication().getDnsPort().get(host));
            }
        } catch (MalformedURLException e) {
            Crashlytics.logException(e);
        }
        return url;
    }

}
