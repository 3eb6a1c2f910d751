/*
 * Shows a splash screen while it downloads the recipe category list, then hands off to
 * MainActivity. onCreate resets the shared side-menu list and starts DownloadFileAsync. That task
 * posts to the server on a background thread and returns "" on success or "interneterror" on
 * failure. On the main thread, onPostExecute passes the body to parseHERE, whose worker thread
 * uses Gson to turn each entry of the "data" array into CommonObjects.SideMenuList and CatNames
 * entries. The worker reports back through the handle Handler: message -1 opens MainActivity and
 * finishes this screen, and message 2 shows an error toast.
 */
package com.rs.momrecipes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rs.momrecipes.data.DataModel;
import com.rs.momrecipes.utils.CommonActions;
import com.rs.momrecipes.utils.CommonObjects;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends Activity {
    ProgressDialog proDialog;
    CommonActions ca;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // Starting from an empty list keeps index i of SideMenuList in step with index i of
        // CatNames when parseHERE fills both.
        CommonObjects.SideMenuList = new ArrayList<>();
        ca = new CommonActions(Splash.this);
        startDownload();
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private class LoadingThread extends Thread {

        @Override
        public void run() {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(Splash.this,
                    MainActivity.class);
            startActivityForResult(intent, 0);
            finish();
        }
    }

    /**
     * This Handler is built on the main thread while the activity is constructed, so messages sent
     * by the parse worker run here on the UI thread, where activities can be started and toasts
     * shown.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -1) {
                Intent intent = new Intent(Splash.this,
                        MainActivity.class);
                startActivityForResult(intent, 0);
                // Finishing removes the splash, so Back from MainActivity does not return here.
                finish();
            } else if (msg.what == 2) {
                Toast.makeText(Splash.this, "Error, Please try again later", Toast.LENGTH_LONG).show();
            }
            super.handleMessage(msg);
        }
    };


    private void startDownload() {
        new DownloadFileAsync().execute();
    }

    class DownloadFileAsync extends AsyncTask<String, String, String> {
        long totalSize;
        String serverResponse;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            proDialog = ca.createProgressDialog();
            proDialog.show();
        }

        @Override
        protected String doInBackground(String... opt) {
            String result = "";
            // The request goes to base_url followed by "category/get_all", sent as a POST with no
            // body.
            String url = getResources()
                    .getString(R.string.base_url) + "category/get_all";
            Log.e("Get Slide Menu Url", url + " ");
            try {
                HttpClient client = new DefaultHttpClient();
                HttpContext httpContext = new BasicHttpContext();

                HttpPost httpPost = new HttpPost(url);
                HttpResponse response = client.execute(httpPost, httpContext);
                // The body is kept in a field rather than returned, because the String result only
                // carries the flag that onPostExecute checks.
                serverResponse = EntityUtils.toString(response.getEntity());
                Log.e("RESPONSE", serverResponse);
            } catch (Exception e) {
                Log.e("Debug", "error: " + e.getMessage(), e);
                // Any exception, not only a lost connection, ends up here and is shown as the
                // connection message; serverResponse then stays null.
                result = "interneterror";
            }
            return result;
        }

        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(String result) {
            // A Splash recreated meanwhile, as on rotation, leaves the answer to its own download.
            if (isChangingConfigurations())
                return;
            proDialog.dismiss();
            // Only the empty flag lets parseHERE run; a JSONException from a malformed body or a
            // missing "response" key becomes the "No Record Found" toast.
            if (result.equals("")) {
                try {
                    parseHERE(serverResponse);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Splash.this, "No Record Found",
                            Toast.LENGTH_LONG).show();
                }

            } else {
                Toast.makeText(Splash.this, "Please connect to the internet !",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Expects a JSON object whose "response" is "success" and whose "data" array holds one
     * category object per entry; any other response value gives a toast and no navigation. For
     * example, {"response":"success","data":[{"name":"Cakes","category_id":"3"}]} adds one
     * DataModel and sets CatNames to {"Cakes"}.
     */
    public void parseHERE(String result) throws JSONException {
        final JSONObject JsonObj = new JSONObject(result);
        if (JsonObj.getString("response").equals("success")) {
            final Gson gson = new Gson();
            Thread t = new Thread(new Runnable() {
                public void run() {
                    try {

                        // CatNames is sized to the array length, so a three-entry array gives
                        // indices 0 to 2; an empty array still sends -1 and opens MainActivity
                        // with no categories.
                        CommonObjects.CatNames = new String[JsonObj.getJSONArray("data").length()];
                        for (int i = 0; i < JsonObj.getJSONArray("data").length(); i++) {
                            DataModel dm = gson.fromJson(String.valueOf(JsonObj.getJSONArray("data").getJSONObject(i)), DataModel.class);
                            CommonObjects.SideMenuList.add(dm);
                            CommonObjects.CatNames[i] = CommonObjects.SideMenuList.get(i).name;
                        }
                        Message alertMessage = new Message();
                        alertMessage.what = -1;
                        handle.sendMessage(alertMessage);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Message alertMessage = new Message();
                        alertMessage.what = 2;
                        handle.sendMessage(alertMessage);
                    }
                }

            });
            t.start();
        } else {
            Toast.makeText(this, "No Record Found", Toast.LENGTH_LONG).show();
        }
    }

}
