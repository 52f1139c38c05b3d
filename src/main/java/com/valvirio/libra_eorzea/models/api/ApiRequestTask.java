/*
 * Sends one HTTP request on a background thread and hands the status, body and headers back
 * through a listener on completion. The request is a GET when no parameters were added and
 * otherwise a form-encoded POST that also carries a CSRF token derived from the stored session id.
 * doInBackground fills responseBody and responseHeaders, and onPostExecute then reads them, so
 * addParam and setListener must be called before the task runs. Failures come back as negative
 * codes: -2 for a socket timeout, -3 for an SSL handshake whose message mentions time, and -1
 * otherwise.
 */
package com.valvirio.libra_eorzea.models.api;

import android.content.Context;

import com.valvirio.libra_eorzea.common.BackgroundTask;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

public class ApiRequestTask extends BackgroundTask<Void ,Void, Integer> {

    public interface ResponseListener
    {
        abstract void onResult(int code, String result, Map<String, List<String>> headers);
    }

    private Context context;
    private Map<String,String> params;
    private String url;
    private ResponseListener listener;
    /**
     * Filled by doInBackground and read in onPostExecute; it stays empty when the request fails
     * before the body is read.
     */
    private StringBuffer responseBody;
    /**
     * Null until the response headers are read, so onPostExecute and the listener can see null
     * after a failure.
     */
    private Map<String,List<String>> responseHeaders;

    public ApiRequestTask(String url, Context context)
    {
        this.url = url;
        this.context = context;
        this.listener = null;
        params = new HashMap<String,String>();
        responseBody = new StringBuffer();
    }

    // The CSRF token is the hex SHA-1 of the session id; null when there is no session.
    private String computeCsrfToken()
    {
        StringBuilder result = new StringBuilder();
        String sessionID = PreferencesStore.getSessionId(context);
        boolean logined = (sessionID != null);

        if(!logined)
        {
            result = null;
        }
        else
        {
            try {
                MessageDigest algorithm = MessageDigest.getInstance("SHA-1");
                algorithm.update(sessionID.getBytes());
                byte[] digest = algorithm.digest();
                for (byte b: digest) {
                    result.append( String.format("%02x", b) );
                }
            } catch(NoSuchAlgorithmException e)
            {
                Log2.debug("ApiRequestTask", "no such algorithm. cause=" + e.getMessage());
            }
        }
        return result != null ? result.toString() : null;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // -1 stays the result for any failure not turned into a more specific negative code in the
        // catch blocks below.
        int result = -1;
        HttpURLConnection connection = null;
        DataOutputStream dataOutputStream = null;
        InputStreamReader reader = null;
        try {
            URL distURL = new URL(this.url);
            // Installs the session cookie as the default cookie handler before the connection is
            // opened, so the request sends it; a bad URI surfaces as the URISyntaxException caught
            // below.
            ApiUtils.setCookies(context, url);
            connection = (HttpURLConnection)distURL.openConnection();

            connection.setReadTimeout(10000);
            connection.setConnectTimeout(5000);

            String method = "GET";
            boolean doOutput = false;

            // Any added parameter turns the request into a POST with a body; with no parameters it
            // is a plain GET.
            if(!this.params.isEmpty())
            {
                method = "POST";
                doOutput = true;
            }

            connection.setRequestMethod(method);
            connection.setDoOutput(doOutput);
            connection.addRequestProperty("User-Agent", "LIBRA/1.0");
            connection.addRequestProperty("X-Requested-With", "LIBRA");
            connection.connect();

            if(!this.params.isEmpty())
            {
                // The token is added only when a session id is stored, and it goes into params, so
                // it is both posted and listed in the log of keys.
                String token = computeCsrfToken();
                if(token != null)
                {
                    this.params.put("csrf_token", token);
                }

                boolean isFirst  = true;

                StringBuilder sb = new StringBuilder();
                // Keys are written as-is and values URL-encoded, in HashMap order; for example {q:
                // "a b", n: "1"} can yield "q=a+b&n=1" or "n=1&q=a+b".
                for (Map.Entry<String, String> entry : this.params.entrySet()) {
                    if(!isFirst)
                    {
                        sb.append("&");
                    }
                    sb.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    isFirst = false;
                }
                dataOutputStream = new DataOutputStream(connection.getOutputStream());
                dataOutputStream.writeBytes(sb.toString());
                dataOutputStream.close();
                Log2.verbose("ApiRequestTask", "post " + this.params.keySet());
            }

            // The status is stored before the body is read, so a status of 400 or more is kept
            // even though getInputStream then throws and the body stays empty.
            result = connection.getResponseCode();
            Log2.verbose("ApiRequestTask", "url=" + url + " status=" + result);

            responseHeaders = connection.getHeaderFields();
            reader = new InputStreamReader(connection.getInputStream(), "UTF-8");

            int read;
            char[] buffer = new char[8192];
            // Reads in 8192-char chunks until read returns -1 at end of stream.
            while((read = reader.read(buffer)) > 0)
            {
                responseBody.append(buffer, 0, read);
            }
        }  catch (MalformedURLException e) {
            Log2.debug("ApiRequestTask", "malformed url. cause=" + e.getMessage());
        }catch (URISyntaxException e) {
            Log2.debug("ApiRequestTask", "url syntax exception. cause=" + e.getMessage());
        }catch (SocketTimeoutException e) {
            result = -2;
            Log2.debug("ApiRequestTask", "socket timeout. cause=" + e.getMessage());
        } catch (SSLHandshakeException e) {
            // Only handshake failures whose message contains "time" (in any case) get -3; other
            // handshake failures keep -1.
            if (e.getMessage().toLowerCase().contains("time")) {
                result = -3;
            }
            Log2.debug("ApiRequestTask", "SSL handshake failed. cause=" + e.getMessage());
        } catch(IOException e) {
            Log2.debug("ApiRequestTask", "download failed. cause=" + e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
            if (dataOutputStream != null) {
                try {
                    dataOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                try {
                    // Closing the error stream as well as the input stream lets the connection
                    // release its resources before disconnect.
                    InputStream errorStream = connection.getErrorStream();
                    if (errorStream != null) {
                        errorStream.close();
                    }
                } catch (IOException ignored) {
                }
                connection.disconnect();
            }
        }
        return Integer.valueOf(result);
    }

    public void setListener(ResponseListener listener)
    {
        this.listener = listener;
    }

	@Override
	protected void onPostExecute(Integer result) {
		int code = result;
		// When the response is JSON with a non-empty body and ApiError.parseErrorCode finds a
		// code, that code replaces the HTTP status or negative failure code given to the listener.
		if(ApiUtils.isJsonResponse(responseHeaders) && responseBody.length() > 0)
		{
			Integer error = ApiError.parseErrorCode(responseBody.toString());
			if(error != null)
			{
				code = error;
			}
		}
		
		// The listener is optional; without one the result is dropped.
		if(this.listener != null)
        {
            this.listener.onResult(code, responseBody.toString(), responseHeaders);
        }
	}
	
    public void addParam(String key, String value)
    {
        this.params.put(key, value);
    }
}
