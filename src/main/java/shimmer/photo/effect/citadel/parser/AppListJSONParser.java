/*
 * Fetches a list of promoted apps from a remote JSON service and hands it back to the calling
 * screen. Each Select method builds a GET address from Utils.strURL, the given path and
 * Utils.APP_ID, then sends it through a fresh Volley queue. On a response it caches the raw JSON
 * in preferences and turns the data array into AppList objects. The result goes to the Context,
 * which has to implement AppListListener, and each failure path reports null instead. The splash
 * call also copies the privacy and account links into Utils.
 */
package shimmer.photo.effect.citadel.parser;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListJSONParser {

	/**
	 * Reassigned by casting the Context on each result, so it points at whichever screen made the
	 * latest call.
	 */
	AppListListener listener;
    private PreferencesUtils pref;

    /**
     * Returns once the request is queued; Volley calls the listener later on the main thread.
     */
    public void SelectAllApps(final Context context, String str) {
    	pref = PreferencesUtils.getInstance(context);
    	
		try {
			
			// Each call creates a new RequestQueue, stopped once its one request has answered.
			final RequestQueue queue = Volley.newRequestQueue(context);
			// strURL has no trailing slash, so str must bring its own leading one; only a slash is
			// inserted before APP_ID.
			String strURL1 = Utils.strURL+str+"/"+Utils.APP_ID; 
			JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, strURL1,new JSONObject(),new Response.Listener<JSONObject>() {
		        @Override
		        public void onResponse(JSONObject response) {
		        	// Stopping the queue before any parsing means its threads end even if the
		        	// handling below throws.
		        	queue.stop();
		        	try{
		        		Log.e("reponse v splash", response.toString());

		        		if (response != null) {
		        			// Cached before any field is read, so the raw text is stored even when
		        			// the keys below are missing.
		        			pref.setPrefString("splash1_json", response.toString());
		        			// getString throws when a key is absent; that lands in the catch and
		        			// reports null even if data is present.
		        			Utils.privacyPolicy = response.getString("privacy_link");
		        			Utils.accountLink = response.getString("ac_link");
		        			
		        			JSONArray ads = response.getJSONArray("data");
			    			
					        if (ads != null) {
					        	listener = (AppListListener)context;
					        	// SetAppListPropertiesFromJSONArray can itself return null, which
					        	// reaches the listener the same way a failed request does.
					        	listener.OnAppListReceived(SetAppListPropertiesFromJSONArray(ads));
							}
		        		}else {
		        			listener = (AppListListener)context;
		        			listener.OnAppListReceived(null);
						}
		        	}catch(Exception e){
		        		e.printStackTrace();
						listener = (AppListListener)context;
	        			listener.OnAppListReceived(null);
		        	}
		        }
		    }
		    , new Response.ErrorListener() {
		        @Override
		        public void onErrorResponse(VolleyError error) {
		        	// Volley routes network errors, timeouts and non-success status codes here.
		        	queue.stop();
		            Log.e("Error", "Error: " + error.getMessage());

				 listener = (AppListListener)context;
					listener.OnAppListReceived(null);
		        }
		    });
			queue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
			listener = (AppListListener)context;
			listener.OnAppListReceived(null);
		}
	}
	/**
	 * Same flow as SelectAllApps, but the JSON is cached under exit_json, the Utils links are left
	 * untouched and results go to OnAppListReceivedExit.
	 */
	public void SelectAllAppsExit(final Context context, String str) {
		pref = PreferencesUtils.getInstance(context);
		try {
			
			final RequestQueue queue = Volley.newRequestQueue(context);
			String strURL1 = Utils.strURL+str+"/"+Utils.APP_ID; 
			JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, strURL1,new JSONObject(),new Response.Listener<JSONObject>() {
		        @Override
		        public void onResponse(JSONObject response) {
		        	queue.stop();
		        	try{
		        		Log.e("reponse v exit", response.toString());

		        		if (response != null) {
		        			pref.setPrefString("exit_json", response.toString());
		        			JSONArray ads = response.getJSONArray("data");
			    			
					        if (ads != null) {
					        	listener = (AppListListener)context;
					        	listener.OnAppListReceivedExit(SetAppListPropertiesFromJSONArray(ads));
							}
		        		}else {
		        			listener = (AppListListener)context;
		        			listener.OnAppListReceivedExit(null);
						}
		        	}catch(Exception e){
		        		e.printStackTrace();
		        		listener = (AppListListener)context;
	        			listener.OnAppListReceivedExit(null);
		        	}
		        }
		    }
		    , new Response.ErrorListener() {
		        @Override
		        public void onErrorResponse(VolleyError error) {
		        	queue.stop();
		            Log.e("Error", "Error: " + error.getMessage());
		            listener = (AppListListener)context;
        			listener.OnAppListReceivedExit(null);
		        }
		    });
			queue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
			listener = (AppListListener)context;
			listener.OnAppListReceivedExit(null);
		}
	}

	/**
	 * All-or-nothing: one entry lacking any of the three keys discards the whole list and returns
	 * null. Example: with three entries where the second has no icon_link, the loop sets applists
	 * to null at i = 1 and stops, so the result is null rather than one app. An empty array gives
	 * an empty list.
	 */
	public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray ads) {
        ArrayList<AppList> applists = new ArrayList<AppList>();
		for (int i = 0; i < ads.length(); i++) {
        	try {

                AppList list = new AppList();

                list.setAppName(ads.getJSONObject(i).getString("application_name"));
                list.setAppUrl(ads.getJSONObject(i).getString("application_link"));
				list.setAppImage(ads.getJSONObject(i).getString("icon_link"));
                applists.add(list);
        	} catch (Exception e) {
        		applists = null;
				break;
			}
        }
        return applists;
    }


	/**
	 * Implemented by the Context passed to the Select methods; each call delivers either a parsed
	 * list or null.
	 */
	public interface AppListListener {
		public abstract void OnAppListReceived(ArrayList<AppList> applist);
		public abstract void OnAppListReceivedExit(ArrayList<AppList> applist);
	}
	

}
