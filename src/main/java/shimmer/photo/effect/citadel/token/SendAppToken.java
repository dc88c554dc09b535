/*
 * Sends a device token to a fixed endpoint on a background thread and parses the reply as JSON.
 * The token and the app id are posted as a URL-encoded form. The status code, response stream and
 * parsed JSON are kept in fields. Errors are logged or swallowed, so the task never reports them
 * to the caller.
 */
package shimmer.photo.effect.citadel.token;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import shimmer.photo.effect.citadel.parser.Utils;

public abstract class SendAppToken extends AsyncTask<String, Void, Void> {

    /**
     * Stays 0 if the request throws before any response arrives.
     */
    int statusCode;
    InputStream responseStream;
    /**
     * Stays null when the body cannot be read or is not valid JSON.
     */
    JSONObject responseJson;

    Context context;

    private String url_g = "https://token-service.example/service/Gstore/app_studio";


    public SendAppToken(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... params) {

        // Only the first argument is used, and execute must be given one. This read sits outside
        // both try blocks, so an empty call throws here.
        String DeviceToken = params[0];
        Log.i("Token", "Sending device token");

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url_g);

        HttpResponse httpResponse;
        try {

            List<NameValuePair> DeviceTokenList = new ArrayList<NameValuePair>();
            DeviceTokenList.add(new BasicNameValuePair("app_id", Utils.APP_ID));
            DeviceTokenList.add(new BasicNameValuePair("device_token", DeviceToken));
            httpPost.setEntity(new UrlEncodedFormEntity(DeviceTokenList));

            httpResponse = httpClient.execute(httpPost);
            statusCode = httpResponse.getStatusLine().getStatusCode();

        } catch (Exception e) {
            Log.e("Fail 1", e.toString());
            // Returning here means the read below only runs once httpResponse has been assigned.
            return null;
        }

        try {

            responseStream = httpResponse.getEntity().getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, "iso-8859-1"), 8);

            StringBuilder responseStrBuilder = new StringBuilder();
            String inputStr;

            // readLine drops the line breaks, so a reply spread over several lines is joined into
            // one string before parsing.
            while ((inputStr = reader.readLine()) != null) {
                responseStrBuilder.append(inputStr);
                System.out.println(responseStrBuilder);
            }

            responseJson = new JSONObject(responseStrBuilder.toString());

        } catch (Exception ex) {
            return null;
        } finally {
            // Closed whether or not the reply could be read, which also frees the connection.
            try {
                if (responseStream != null) {
                    responseStream.close();
                }
            } catch (Exception ex) {
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Only calls super. Results are available only through the fields set in doInBackground.
        super.onPostExecute(result);


    }
}
