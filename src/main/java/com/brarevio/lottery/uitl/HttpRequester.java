/*
 * Makes blocking HTTP calls over HttpURLConnection and returns each response body as one string
 * with line breaks dropped. Every request sends LotteryManApplication.userAgent, and posts also
 * add the global token through addToken. On a status outside 200–399, postRequest and get replace
 * a JSON error body with a "vipErrorMsg" text. postRequest (when newProcess is set) and
 * postMultipart read status 103 in the reply as an expired login. Failures are logged, not thrown,
 * so callers get an empty or partial string and must treat "" as a failed request.
 */
package com.brarevio.lottery.uitl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.brarevio.lottery.event.TabEvent;
import com.brarevio.lottery.login.Session;
import com.brarevio.lottery.model.BaseStatusModel;
import com.brarevio.lottery.model.UserModel;
import com.brarevio.lottery.model.VipcErrorModel;
import com.alnevia.qiujiang.LotteryManApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * One shared instance. The Context passed to the first getInstance call is kept and used later by
 * Session.logout; contexts passed on later calls are ignored.
 */
public class HttpRequester {
    protected static HttpRequester instance;
    protected ConnectivityManager connectivityManager = null;
    protected Context context = null;

    private HttpRequester(Context context) {
        this.context = context;
    }

    public static HttpRequester getInstance(Context context) {
        if (instance == null) {
            instance = new HttpRequester(context);
        }
        return instance;
    }

    /**
     * Adds token as "token" unless it is empty or the caller already set "token". The
     * caller's map is changed in place. A null map becomes a new one, so the result is never null.
     */
    private Map<String, String> addToken(Map<String, String> params){
        if (params == null) {
            params = new HashMap<>();
        }
        // LotteryManApplication.token must not be null here, since equals is called on it.
        if (!LotteryManApplication.token.equals("") && !params.containsKey("token")) {
            params.put("token", LotteryManApplication.token);
        }

        return params;
    }

    /**
     * The three map-based overloads use a 20-second connect timeout and run the status-103 check.
     */
    public String post(String url) {
        return postRequest(url, null, 1000 * 20, true, "", "POST");
    }

    public String post(String url, Map<String, String> params) {
        return postRequest(url, params, 1000 * 20, true, "", "POST");
    }

    public String post(String url, Map<String, String> params, boolean newProcess) {
        return postRequest(url, params, 1000 * 20, newProcess, "", "POST");
    }

    /**
     * Sends json as the body and passes newProcess false, so this overload never triggers a
     * logout.
     */
    public String post(String url, String json) {
        return postRequest(url,null, 1000 * 20, false, json, "POST");
    }

    /**
     * Builds the body, sends it with the given method (an empty method falls back to POST), reads
     * the reply, and optionally checks it for status 103. timeout is applied only as the connect
     * timeout.
     */
    public String postRequest(String url, Map<String, String> params, int timeout, boolean newProcess, String json, String method) {
        HttpURLConnection connection = null;
        StringBuilder builder = new StringBuilder("");
        try {
            StringBuilder paramsSb = new StringBuilder("");

            params = addToken(params);

            if (params != null && !params.isEmpty()) {
                // Keys are appended as they are, and values are URL-encoded as UTF-8. For example,
                // {a="x y"} becomes a=x+y. Several entries are joined by '&' in the map's
                // iteration order.
                for (Map.Entry<String, String> entry : params.entrySet()) {

                    paramsSb.append(entry.getKey());
                    paramsSb.append('=');
                    paramsSb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    paramsSb.append('&');
                }
                // Removes the trailing '&' left by the loop. This is reached only when at least
                // one pair was appended.
                paramsSb.deleteCharAt(paramsSb.length() - 1);
            }

            byte[] bytes = null;
            // A non-empty json string takes precedence. The form string, including the added
            // token, is built but not sent.
            if (!StringUtil.isEmpty(json)) {
                bytes = json.getBytes("UTF-8");
            }else {
                // The form string is encoded with the platform's default charset.
                bytes = paramsSb.toString().getBytes();
            }

            URL _url = new URL(url);
            connection = (HttpURLConnection) _url.openConnection();

            if (StringUtil.isEmpty(method)) {
                connection.setRequestMethod("POST");
            }else{
                connection.setRequestMethod(method);
            }
            connection.setUseCaches(false);
            connection.setConnectTimeout(timeout);
            connection.setDoOutput(true);

            if (!StringUtil.isEmpty(json)) {
                connection.setRequestProperty("Content-Type", "application/json");

            } else {
                // The Content-Type header follows the same json-or-form choice as the body.
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            }
            // The user agent in LotteryManApplication.userAgent is sent as the User-agent header.
            connection.setRequestProperty("User-agent", LotteryManApplication.userAgent);


            // Opening the output stream starts the request, so every request property must be set
            // above this point.
            OutputStream os = connection.getOutputStream();
            os.write(bytes);
            os.flush();
            os.close();

            int responseCode = 0;
            try {
                // If this throws, a second call is made. If that one also throws, the outer catch
                // logs it and the method returns an empty string.
                responseCode = connection.getResponseCode();
            } catch (IOException e) {
                responseCode = connection.getResponseCode();
            }
            // Codes 200 to 399 are read from the normal input stream. Anything else is read from
            // the error stream.
            if (responseCode >= 200 && responseCode < 400) {
                InputStreamReader isr = new InputStreamReader(connection.getInputStream());
                BufferedReader reader = new BufferedReader(isr);
                String line = "";
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                isr.close();
            } else {
                InputStreamReader isr = new InputStreamReader(connection.getErrorStream());
                BufferedReader reader = new BufferedReader(isr);
                String line = "";
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                isr.close();

                Gson gson = LotteryManApplication.gson;
                // If the error body is not JSON, fromJson throws and the outer catch keeps the raw
                // error text already in builder as the result.
                VipcErrorModel model = gson.fromJson(builder.toString(),
                        new TypeToken<VipcErrorModel>() {
                        }.getType());
                if (model != null && StringUtil.isNotEmpty(model.message)) {
                    builder.delete(0, builder.length());
                    // For example, message "bad" with statusCode 400 yields "vipErrorMsgbad(400)".
                    // Callers can detect server errors by this prefix.
                    builder.append("vipErrorMsg" + model.message + "(" + model.statusCode + ")");
                }
            }


        } catch (Exception e) {
            // builder keeps whatever was appended before the failure, which is often nothing.
            Log.e("iws", "post e:" + e + "url:" + url);
        } finally{
            if (connection != null) {
                connection.disconnect();
            }
        }

            // This check runs even after a failed request. An empty reply makes Gson return null,
            // so no logout happens.
            if (newProcess) {
            try {
                Gson gson = LotteryManApplication.gson;
                BaseStatusModel statusModel = gson.fromJson(builder.toString(),
                        new TypeToken<BaseStatusModel>() {
                        }.getType());
                // Status 103 means the login has expired. The URL is logged and Session.logout is
                // called with the stored context.
                if (statusModel != null && statusModel.status == 103) {
                    AppHelper.logDebug("登陆过期："+url);
                    Session.logout(context);
                }
            } catch(Exception e){
                // A reply that is not a JSON object, such as a "vipErrorMsg" text, lands here and
                // is only logged along with the body.
                Log.e("iws", "BaseStatusModel e:" + e + "url:" + url + "rs:"+builder.toString());
            }

        }

        return builder.toString();
    }



    /**
     * Uploads params as text parts plus an optional file part named "file" in a
     * multipart/form-data body. It returns the reply body only on HTTP 200 and "" otherwise.
     */
    public String postMultipart(String url, Map<String, String> params, String fileName, InputStream is) {

        StringBuilder builder = new StringBuilder("");
        HttpURLConnection connection = null;

        try {
            // A random UUID boundary makes it unlikely that the delimiter appears inside a part's
            // content.
            String boundary = UUID.randomUUID().toString();
            String PREFIX = "--", LINE_END = "\r\n";
            String CONTENT_TYPE = "multipart/form-data";// 内容类型

            URL _url = new URL(url);
            connection = (HttpURLConnection) _url.openConnection();
            // add timeout
            connection.setReadTimeout(1000 * 5);
            // Allow Inputs
            connection.setDoInput(true);

            // Allow Outputs
            connection.setDoOutput(true);

            // Don't use a cached copy.
            connection.setUseCaches(false);

            // Use a post method.
            connection.setRequestMethod("POST");
            connection.setRequestProperty("connection", "keep-alive");

            connection.setRequestProperty("Charsert", "UTF-8");
            connection.setRequestProperty("Content-Type", CONTENT_TYPE + ";"
                    + "boundary=" + boundary);

            connection.setRequestProperty("User-agent", LotteryManApplication.userAgent);

            StringBuilder sb = new StringBuilder();
            params = addToken(params);
            // addToken never returns null, so the loop also works when the caller passed no map.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(PREFIX);
                sb.append(boundary);
                sb.append(LINE_END);

                // Names and values go into the part as they are, with no escaping. Each part is a
                // delimiter line, three header lines, a blank line, then the value.
                sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
                sb.append("Content-Type: text/plain; charset=" + "UTF-8" + LINE_END);
                sb.append("Content-Transfer-Encoding: 8bit" + LINE_END);
                sb.append(LINE_END);
                sb.append(entry.getValue());
                sb.append(LINE_END);

            }

            DataOutputStream dos = new DataOutputStream(
                    connection.getOutputStream());
            // Text parts are encoded with the platform's default charset.
            dos.write(sb.toString().getBytes());

            // The file part is written only when fileName is non-null. In that case is must be
            // non-null too, and it is read to the end and closed here. When fileName is null, is
            // is neither read nor closed.
            if (fileName != null) {
                StringBuilder fileSb = new StringBuilder();
                fileSb.append(PREFIX);
                fileSb.append(boundary);
                fileSb.append(LINE_END);

                fileSb.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\""
                        + LINE_END);

                fileSb.append("Content-Type: multipart/form-data; charset=" + "UTF-8" + LINE_END);
                fileSb.append(LINE_END);
                dos.write(fileSb.toString().getBytes());

                int bytes = 0;
                byte[] buffer = new byte[1024];
                // Copies the stream in 1 KB chunks until read returns -1.
                while ((bytes = is.read(buffer)) != -1) {
                    dos.write(buffer, 0, bytes);
                }
                is.close();

                // Back to Line
                dos.write(LINE_END.getBytes());
            }
            // The closing delimiter is "--" + boundary + "--" + CRLF, which ends the multipart
            // body.
            byte[] end_data = (PREFIX + boundary + PREFIX + LINE_END).getBytes();
            dos.write(end_data);
            dos.flush();

            // Only exactly 200 counts as success. Any other code, including other 2xx codes,
            // leaves the result empty.
            boolean res = connection.getResponseCode()==HttpURLConnection.HTTP_OK;
            if (res) {// 发送成功
                InputStream isr = connection.getInputStream();
                InputStreamReader reader = new InputStreamReader(isr);
                BufferedReader br = new BufferedReader(reader);
                String line = "";
                while ((line = br.readLine()) != null) {
                    builder.append(line);
                }

                isr.close();
                dos.close();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }finally{
            if (connection != null) {
                connection.disconnect();
            }
        }
            // Runs even when the upload failed. Status 103 here clears token, money and
            // currentUser directly and raises TabEvent(3), without calling Session.logout.
            try {
            Gson gson = LotteryManApplication.gson;
            BaseStatusModel statusModel = gson.fromJson(builder.toString(),
                    new TypeToken<BaseStatusModel>() {
                    }.getType());
            if (statusModel != null && statusModel.status == 103) {
                Log.e("iws", "token过期,这时应该重新登录");
                LotteryManApplication.token = "";
                LotteryManApplication.money = 0;
                LotteryManApplication.currentUser = new UserModel();
                EventBus.getDefault().post(new TabEvent(3));
            }
        } catch(Exception e){
            Log.e("iws", "BaseStatusModel e:" + e);
        }

        return builder.toString();
    }

    /**
     * get请求,子线程中可同步
     */
    public String get(String url) {

        HttpURLConnection connection = null;
        StringBuilder builder = new StringBuilder("");
        try {

            URL _url = new URL(url);
            connection = (HttpURLConnection) _url.openConnection();
            // Same 20-second connect timeout as postRequest. No token is added, and there is no
            // status-103 check.
            connection.setConnectTimeout(1000 * 20);
            connection.setRequestProperty("User-agent", LotteryManApplication.userAgent);
            connection.connect();

            int responseCode = 0;
            try {
                responseCode = connection.getResponseCode();
            } catch (IOException e) {
                responseCode = connection.getResponseCode();
            }
            // Uses the same 200–399 split and error-body mapping as postRequest, so error replies
            // also come back as "vipErrorMsg…(code)" when they parse.
            if (responseCode >= 200 && responseCode < 400) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        connection.getInputStream()));
                String line = "";
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                reader.close();

            } else {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        connection.getErrorStream()));
                String line = "";
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                reader.close();

                Gson gson = LotteryManApplication.gson;
                VipcErrorModel model = gson.fromJson(builder.toString(),
                        new TypeToken<VipcErrorModel>() {
                        }.getType());
                if (model != null && StringUtil.isNotEmpty(model.message)) {
                    builder.delete(0, builder.length());
                    builder.append("vipErrorMsg" + model.message + "(" + model.statusCode + ")");
                }
            }
        } catch (Exception e) {
            // Only logged through AppHelper.logDebug. The method returns whatever was read before
            // the failure.
            AppHelper.logDebug("get e:" + e);
        }
        finally{
            if (connection != null) {
                connection.disconnect();
            }
        }
        return builder.toString();
    }
}
