/*
 * Lists the recipes of one category, or the device's favorites, and opens a recipe's detail pager
 * when a row is tapped. onCreateView resets the static groupList, loads a banner ad and starts
 * DownloadFileAsync, whose request depends on CommonObjects.favCheck. A successful body goes to
 * parseHERE, where a worker thread fills the list with DataCategory objects and signals the handle
 * Handler, which sets a ListAdapter on the main thread. The static groupList and pos are shared
 * with the detail fragments, which read the tapped recipe from them.
 */
package com.rs.momrecipes.data;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.rs.momrecipes.MainActivity;
import com.rs.momrecipes.R;
import com.rs.momrecipes.data.details.DataCategory;
import com.rs.momrecipes.data.details.ViewPager_Activity;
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

public class ItemFragment extends Fragment {
    public static ArrayList<DataCategory> groupList;
    ProgressDialog proDialog;

    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static ItemFragment newInstance(int sectionNumber) {
        // The section number is stored in the arguments, so it survives the fragment being
        // recreated, and onAttach reads it back from there.
        ItemFragment fragment = new ItemFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }
    View mView;
    CommonActions ca;
    ListView lv;
    private AdView adView;

    /**
     * Holds the tapped row's index into groupList; IngredientsFragment and MethodsFragment read
     * groupList.get(pos), so it must fit the list being shown.
     */
    public static int pos = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_main, container, false);
        ca = new CommonActions(getActivity());
        CommonObjects.initImageLoader(getActivity());
        // Each new view starts with a fresh list, while an earlier parse that is still running
        // keeps filling only the list it captured.
        groupList = new ArrayList<>();

        adView =(AdView) mView.findViewById(R.id.adView);
        // Requests from the emulator are marked as test requests.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        adView.loadAd(adRequest);


        lv = (ListView) mView.findViewById(R.id.listView);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // pos is set before the activity starts, because the detail fragments read it
                // while creating their views.
                pos = position;
                Intent intent = new Intent(getActivity(), ViewPager_Activity.class);
                startActivity(intent);
            }
        });
        startDownload();
        return mView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((MainActivity) activity).onSectionAttached(
                getArguments().getInt(ARG_SECTION_NUMBER));
    }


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
            String url = "";
            // favCheck chooses between two requests, and both send the device's ANDROID_ID. One
            // fetches the favorites list, the other the recipes of the category at
            // MainActivity.Menuposition in SideMenuList. For example, Menuposition 0 uses the
            // category_id of the first category Splash loaded.
            if (CommonObjects.favCheck) {
                url = getResources().getString(R.string.base_url) + "recipie/get_favorites?device_id=" + android.provider.Settings.Secure.getString(getActivity().getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
            } else {
                // SideMenuList must already hold an entry at Menuposition, as Splash fills it
                // before MainActivity starts.
                url = getResources().getString(R.string.base_url) + "category/recipie?category_id=" + CommonObjects.SideMenuList.get(MainActivity.Menuposition).category_id + "&device_id=" + android.provider.Settings.Secure.getString(getActivity().getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
            }
            Log.e("Get CategoryId", url + " ");

            try {
                HttpClient client = new DefaultHttpClient();
                HttpContext httpContext = new BasicHttpContext();
                HttpPost httpPost = new HttpPost(url);
                HttpResponse response = client.execute(httpPost, httpContext);
                serverResponse = EntityUtils.toString(response.getEntity());
                Log.e("RESPONSE", serverResponse);
            } catch (Exception e) {
                Log.e("Debug", "error: " + e.getMessage(), e);
                // This value is returned as the flag that makes onPostExecute show the connection
                // toast instead of parsing.
                result = "interneterror";
            }
            return result;
        }

        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(String result) {
            // A fragment that was replaced or recreated meanwhile has no screen left to answer on.
            if (getActivity() == null)
                return;
            proDialog.dismiss();
            // An empty flag means the body arrived; a body that is not JSON or lacks "response" is
            // reported as "No Record Found".
            if (result.equals("")) {
                try {
                    parseHERE(serverResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "No Record Found", Toast.LENGTH_LONG).show();
                }

            } else {
                Toast.makeText(getActivity(), "Please connect to the internet !",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * This Handler is created on the main thread while the fragment is built, so worker messages
     * run on the UI thread: 1 shows the filled list and 2 shows an error toast.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) {
                // Replaced while parsing: its successor shows its own list.
            } else if (msg.what == 1) {
                lv.setAdapter(new ListAdapter(getActivity(), groupList));
            } else if (msg.what == 2) {
                Toast.makeText(getActivity(), "Error, Please try again later", Toast.LENGTH_LONG).show();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * A list is built only when "response" is "success". The "data" entries are converted one by
     * one in order, so list positions follow the server's order. Any exception during conversion
     * sends message 2, and the entries already added stay in the list.
     */
    public void parseHERE(String result) throws JSONException {
        final JSONObject JsonObj = new JSONObject(result);
        if (JsonObj.getString("response").equals("success")) {
            final Gson gson = new Gson();
            // This download's own list, so a parse that outlives its fragment fills no later one.
            final ArrayList<DataCategory> list = groupList;
            Thread t = new Thread(new Runnable() {
                public void run() {
                    try {

                        for (int i = 0; i < JsonObj.getJSONArray("data").length(); i++) {
                            DataCategory dm = gson.fromJson(String.valueOf(JsonObj.getJSONArray("data").getJSONObject(i)), DataCategory.class);
                            list.add(dm);
                        }
                        Message alertMessage = new Message();
                        alertMessage.what = 1;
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
            Toast.makeText(getActivity(), "No Record Found", Toast.LENGTH_LONG).show();
        }
    }
}
