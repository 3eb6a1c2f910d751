/*
 * Shows one recipe from ItemFragment.groupList, chosen by the "pos" argument, and lets the user
 * toggle it as a favourite on the server. onCreateView wires two buttons that swap the text area
 * between ingredients and method, loads the picture with the shared ImageLoader and opens it full
 * size in a dialog on tap. Tapping the heart runs DownloadFileAsync, which posts a mark or remove
 * request with the device ID. onPostExecute hands the reply to parseHERE, which on "success" sends
 * a message to handle, and only there are is_favorite in the shared list entry and the icon
 * flipped.
 */
package com.rs.momrecipes.data.details;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.rs.momrecipes.R;
import com.rs.momrecipes.data.ItemFragment;
import com.rs.momrecipes.utils.CommonActions;
import com.rs.momrecipes.utils.CommonObjects;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RecepieDetails extends Fragment {

	ImageView img_fav, imageView;
	int pos;
	View mView;
	ImageButton btn_method, btn_ingredient;
	LinearLayout linearlayout;
	TextView tv,textView;

	ProgressDialog proDialog;
	CommonActions ca;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_main_detail, container,
				false);

		// pos indexes the static ItemFragment.groupList, so the fragment must be created with a
		// "pos" argument; without arguments getArguments() returns null here.
		pos = getArguments().getInt("pos");

		btn_method = (ImageButton) mView.findViewById(R.id.btn_method);
		btn_method.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setTextView(ItemFragment.groupList.get(pos).method);
				btn_method.setSelected(true);
				btn_ingredient.setSelected(false);

			}
		});

		btn_ingredient = (ImageButton) mView.findViewById(R.id.btn_ingredient);
		btn_ingredient.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setTextView(ItemFragment.groupList.get(pos).ingredient);
				btn_method.setSelected(false);
				btn_ingredient.setSelected(true);

			}
		});

		// Ingredients start selected to match the setTextView call made with the ingredient text
		// at the end of onCreateView.
		btn_method.setSelected(false);
		btn_ingredient.setSelected(true);

		ca = new CommonActions(getActivity());
		// Runs before any ImageLoader.getInstance() call because the loader has to be configured
		// before it can display or load images.
		CommonObjects.initImageLoader(getActivity());

		imageView = (ImageView) mView.findViewById(R.id.imageView);
		ImageLoader.getInstance().displayImage(
				ItemFragment.groupList.get(pos).image, imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Loads the bitmap again through a listener so the dialog receives the decoded
				// image; if loading fails, onLoadingComplete is not called and no dialog opens.
				ImageLoader.getInstance().loadImage(ItemFragment.groupList.get(pos).image,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								ImageDialog(getActivity(), imageUri, loadedImage);
							}
						});
			}
		});

		img_fav = (ImageView) mView.findViewById(R.id.img_fav);
		img_fav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startDownload();

			}
		});
		// is_favorite is compared as the string "1"; any other value, such as "0", shows the add
		// icon instead of the remove icon.
		if (ItemFragment.groupList.get(pos).is_favorite.equals("1")) {
			img_fav.setImageResource(R.drawable.remove_fav);
		} else {
			img_fav.setImageResource(R.drawable.btn_fav);
		}

		textView=(TextView) mView.findViewById(R.id.textView);
		

		linearlayout = (LinearLayout) mView.findViewById(R.id.linearlayout);
		setTextView(ItemFragment.groupList.get(pos).ingredient);
		return mView;

	}

	/**
	 * Clears linearlayout first, so repeated calls keep exactly one white 15sp TextView on screen;
	 * the argument is either the method or the ingredient text.
	 */
	public void setTextView(String method) {
		linearlayout.removeAllViews();
		LinearLayout ll = new LinearLayout(getActivity());
		ll.setOrientation(LinearLayout.VERTICAL);

		tv = new TextView(getActivity());
		tv.setText(method);
		tv.setTextColor(Color.parseColor("#FFFFFF"));
		tv.setTextSize(15);
		ll.addView(tv);
		linearlayout.addView(ll);

	}

	private void startDownload() {
		new DownloadFileAsync().execute();
	}

	/**
	 * Runs on its own thread only the network call; onPreExecute and onPostExecute run on the UI
	 * thread and use the shared proDialog.
	 */
	class DownloadFileAsync extends AsyncTask<String, String, String> {

		String serverResponse;
		long totalSize;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			proDialog = ca.createProgressDialog();
			proDialog.show();

		}

		@Override
		protected String doInBackground(String... aurl) {

			// An empty result marks success; only an exception sets "interneterror", which
			// onPostExecute checks to choose between parsing and the connection toast.
			String result = "";

			String base_url;
			// Remove the recipe from favourites if it is one, otherwise mark it
			if (ItemFragment.groupList.get(pos).is_favorite.equals("1")) {
				// For recipie_id 12 the URL ends in remove_favorite?recipie_id=12&device_id=
				// followed by the ANDROID_ID value.
				base_url = getResources().getString(R.string.base_url)
						+ "recipie/remove_favorite?recipie_id=" + ItemFragment.groupList.get(pos).recipie_id + "&device_id="
						+ Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);

			} else {
				base_url = getResources().getString(R.string.base_url)
						+ "recipie/mark_favorite?recipie_id=" + ItemFragment.groupList.get(pos).recipie_id + "&device_id="
						+ Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
			}
			try {
				HttpClient hc = new DefaultHttpClient();
				HttpContext localContext = new BasicHttpContext();
				HttpPost httpPost = new HttpPost(base_url);
				// The parameters travel in the query string and the POST body is empty. The body
				// is read whatever the status code, so a non-JSON error page later fails in
				// parseHERE and shows "No Record Found".
				HttpResponse response = hc.execute(httpPost, localContext);

				serverResponse = EntityUtils.toString(response.getEntity());
				Log.e("RESPONSE", serverResponse);

			} catch (Exception ex) {
				Log.e("Debug", "error: " + ex.getMessage(), ex);
				result = "interneterror";
			}
			return result;
		}

		protected void onProgressUpdate(Integer... progress) {

		}

		@Override
		protected void onPostExecute(String result) {
			// A page recreated meanwhile has no screen left to answer on.
			if (getActivity() == null)
				return;
			// Closes the progress dialog before any toast is shown.
			proDialog.dismiss();
			if (result.equals("")) {

				try {
					parseHERE(serverResponse);
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), "No Record Found", Toast.LENGTH_LONG).show();
				}

			} else {
				Toast.makeText(getActivity(),
						"Please connect to the internet !", Toast.LENGTH_LONG)
						.show();
			}

		}
	}

	/**
	 * Throws JSONException when the reply is not JSON or lacks "response", which the caller turns
	 * into a toast. A missing "message" throws inside the try and is caught there, so no flip
	 * happens.
	 */
	public void parseHERE(String result) throws JSONException {
		JSONObject JsonObj = new JSONObject(result);
		if (JsonObj.getString("response").equals("success")) {

			try {
				Toast.makeText(getActivity(), JsonObj.getString("message"),
						Toast.LENGTH_LONG).show();
				
				Message alertMessage = new Message();
				alertMessage.what = 1;
				handle.sendMessage(alertMessage);
				
			} catch (Exception e) {
				e.printStackTrace();
				Message alertMessage = new Message();
				alertMessage.what = 2;

			}
		} else {
			Toast.makeText(getActivity(), "No Record Found", Toast.LENGTH_LONG)
					.show();
		}

	}

	/**
	 * Created without a Looper, this Handler posts to the thread that constructed the fragment;
	 * message 1 flips the favourite state after the server has confirmed.
	 */
	Handler handle = new Handler() {
		public void handleMessage(Message msg) {

			if (msg.what == 1) {
				// Example: "1" becomes "0" and the add icon is shown, matching the remove request
				// just sent, since both read the same entry.
				if (ItemFragment.groupList.get(pos).is_favorite.equals("1")) {
					ItemFragment.groupList.get(pos).is_favorite="0";
					img_fav.setImageResource(R.drawable.btn_fav);
				} else {
					ItemFragment.groupList.get(pos).is_favorite="1";
					img_fav.setImageResource(R.drawable.remove_fav);
				}
			} else if (msg.what == 2) {

			}
			super.handleMessage(msg);
		}
	};

	/**
	 * requestFeature must come before setContentView, as Android rejects window features once
	 * content is set. setBackground is an API 16 call, which the annotation keeps lint from
	 * flagging. Tapping the picture closes the dialog.
	 */
	@SuppressLint("NewApi")
	public void ImageDialog(final Activity act, String image_url, Bitmap bitmap) {
		final Dialog imageDiaglog = new Dialog(act);
		imageDiaglog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		imageDiaglog.setContentView(act.getLayoutInflater().inflate(
				R.layout.image_dialog, null));

		ImageView pic_imageView = (ImageView) imageDiaglog
				.findViewById(R.id.pic_imageView);
		pic_imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				imageDiaglog.dismiss();
			}
		});

		Drawable d = new BitmapDrawable(getResources(), bitmap);
		pic_imageView.setBackground(d);

		imageDiaglog.show();
	}
}
