/*
 * Runs the launch screen of the camera app. It starts the StartApp SDK splash and interstitial and
 * asks for storage and camera permissions. Once those are granted it wires the start button to Cam
 * and runs a cross-promotion flow. That flow posts to an ad server with Volley and compares the
 * returned config id with the stored one. It then reuses ads saved in the local database or
 * replaces them with the server's startup and exit lists, skipping installed apps. Chosen icons
 * download on a background task, are saved, and appear as a startup dialog or alert, an exit-grid
 * dialog opened by back, and an inline grid.
 */
package com.soldevel.twincam;

import ads.AdBean;
import ads.AdsApi;
import ads.AdsTable;
import ads.ConnectionDetector;
import ads.DatabaseHelper;
import ads.DownloadReceiver;
import ads.ExitBean;
import ads.GridAdapter;
import ads.InAppSingleGridAdapter;
import ads.SaveConfigId;
import ads.SavedAds;
import ads.SavedAdsBean;
import ads.downloadImage;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Almost all state lives in package-private fields shared between the Volley response listener,
 * DownloadImagesAsyncTask and the many click listeners. Which fields are filled depends on the
 * branch the ad response takes, so a listener may read a field that another branch was meant to
 * set.
 */
public class StartActivity extends Activity {
	private static final int REQUEST_READ_PHONE_STATE = 2;
	ImageView start,close;
	int counter=0;

	/**
	 * Interstitial handle created in onCreate. onResume, onPause and onBackPressed forward to it,
	 * so it must exist before any of those lifecycle calls arrive.
	 */
	StartAppAd startAppAd;
	Context context;
	ProgressDialog dialog;
	/**
	 * queue carries the single ad-list request, and clicksQueue carries every click report sent
	 * when an ad is tapped.
	 */
	RequestQueue queue,clicksQueue;
	AlertDialog alert,alert1;
	Handler handler;
	/**
	 * Full installed-application list read in CallingAds. Only its package names are kept
	 * afterwards, in InstalledAppsList.
	 */
	List<ApplicationInfo> Apps_Installed_list;
	PackageManager packageManager;
	ConnectionDetector detect_connection;

	DatabaseHelper mDbHelper;
	SaveConfigId saveId;
	AdsTable AdTable;
	SavedAds ads_saved, saveAds;
	ProgressBar pbar; 

	SavedAdsBean saved_bean;
	/**
	 * The plain lists from AdType_List through AdIcon_List are parallel: index i of each describes
	 * the same chosen ad, and AdIcon_List is handed to the download task. The Grid* lists are
	 * parallel to exitAdList, so a grid position indexes all of them at once.
	 */
	ArrayList<String> InstalledAppsList,Package_List,Url_List,AppName_List,Slno_List,DownloadType_List,AdType_List,AdIcon_List,GridUrl,GridSlno,GridAppName,GridPackageName,GridDownloadType;
	/**
	 * Filled by the download task with one bitmap per icon URL, in the order of AdIcon_List.
	 */
	ArrayList<Bitmap> AdsImages;
	Timer timer;
	/**
	 * CurrentmPackageName is this app's own package. It keeps the app from promoting itself and is
	 * appended as the referrer value on store links.
	 */
	String m_androidId,CurrentmPackageName;
	/**
	 * Set once at least one startup or exit ad has been queued for icon download. The two flags
	 * together decide whether DownloadingImages runs.
	 */
	boolean startupexist,exitupexist;
	/**
	 * Every ad parsed from the server response on this launch, startup entries first and exit
	 * entries after, in server order.
	 */
	ArrayList<AdBean> StoreAllAds;
	AdBean ads_bean;
	ExitBean exitBean;
	ArrayList<ExitBean> exitAdList,InAppExitAdList;
	/**
	 * d shows a saved startup ad on the database path, and d1 is the same layout built by the
	 * download task. exitAd is the full-screen exit grid that back presses reopen.
	 */
	Dialog d,d1;
	Dialog exitAd;
	/**
	 * Fields holding the startup ad on display and the grid item last tapped. The grid listeners
	 * set selectedgridslno before queuing a click report, because getParams reads the field when
	 * Volley builds the request body rather than capturing a value.
	 */
	String startupslno,startupurl,startupapppname,startuppkgname,startupdownloadtype,selectedgridslno,selectedgridurl,selectedgridappname,selectedgridpkgname;
	Bitmap startupIcon;
	/**
	 * startupdialog means the startup icon is not square and gets the full-screen dialog, while
	 * showStartupAlert means it is square and becomes an AlertDialog icon. The erase flags record
	 * that a saved ad's app is now installed, so a replacement must be chosen.
	 */
	boolean startupdialog,exitupdialog,erasestartupad,eraseexitad,showStartupAlert;
	GridView InAppgridView;
	/**
	 * Container around the inline grid. It is made visible only when there are exit ads to list.
	 */
	LinearLayout show_ads;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The SDK is initialised before showSplash and before the layout is set, so the splash can
		// cover the first frame of this activity.
		super.onCreate(savedInstanceState);
		detect_connection=new ConnectionDetector(this);
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		StartAppAd.showSplash(this, savedInstanceState);
		setContentView(R.layout.activity_start);
		// TimeService is started on every creation, whatever the permission state.
		startService(new Intent(this, TimeService.class));
		startAppAd = new StartAppAd(this);
		// loadAd comes before showAd on the same StartAppAd instance, so showAd can display
		// whatever has been loaded.
		startAppAd.loadAd();
    	startAppAd.showAd();
		// Setup only continues now when every permission is already held. Otherwise
		// checkPermissions has just started a request, and onRequestPermissionsResult calls
		// IntializingWidgets if the user grants it.
		if(checkPermissions()){
			IntializingWidgets();
		}else{
			
			Toast.makeText(getApplicationContext(), "Please give Permission", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Collects only the permissions from the permissions field that are still denied and requests
	 * exactly those under code 1122. It returns true only when nothing is missing. Because it
	 * starts the request itself, a false result means a system prompt is already on screen.
	 */
	private boolean checkPermissions() {
		 int result;
		    List<String> listPermissionsNeeded = new ArrayList<String>();
		    for (String p:permissions) {
		        result = ContextCompat.checkSelfPermission(getApplicationContext(), p);
		        if (result != PackageManager.PERMISSION_GRANTED) {
		            listPermissionsNeeded.add(p);
		        }
		    }
		    if (!listPermissionsNeeded.isEmpty()) {
		        // The request code 1122 must match the case in onRequestPermissionsResult, or the
		        // grant will never lead to IntializingWidgets.
		        ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),1122);
		        return false;
		    } else {
		        return true;
		    }
	}
	 /**
	  * Write storage, read storage and camera. All three must be granted before the start button
	  * or ads are set up.
	  */
	 String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA};
	 @Override
	    
	    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
	        switch (requestCode) {
	            case 1122: {
	                // Starting from grantResults.length > 0 means an empty result array, as
	                // delivered when the request is interrupted, counts as a denial. Then every
	                // entry must be PERMISSION_GRANTED; for example {GRANTED, DENIED, GRANTED}
	                // ends false.
	                boolean granted = grantResults.length > 0;
	                for (int result : grantResults) {
	                    granted = granted && result == PackageManager.PERMISSION_GRANTED;
	                }
	                // On a denial the user only sees a toast. The permission request is not
	                // repeated until the activity is created again.
	                if (granted) {
	                    IntializingWidgets();
	                } else {
	                    String permissions1 = "";
	                    for (String per : permissions) {
	                        permissions1 += "\n" + per;

	                    }
	                    
	                   Toast.makeText(getApplicationContext(), "Please give Permission", Toast.LENGTH_LONG).show();
	                }
	                return;
	            }
	        }

	    }
	/**
	 * Binds the start button and the inline-ad views, sends a first-run statistics ping, starts
	 * the ad flow, and only then makes the start button open Cam.
	 */
	private void IntializingWidgets() {
		start=(ImageView) findViewById(R.id.start);
		show_ads=(LinearLayout) findViewById(R.id.relative);
		InAppgridView=(GridView) findViewById(R.id.gridView1);
		CurrentmPackageName=getApplicationContext().getPackageName();
		// getPreferences is private to this activity. The "shortcut" flag is written before the
		// ping starts, so the ping goes out at most once per install even if it fails.
		if (getPreferences(MODE_PRIVATE).getBoolean("shortcut", false) == false) {

			SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
			editor.putBoolean("shortcut",  true);
			editor.commit();
			
			// The ping runs on its own thread because Android forbids network calls on the main
			// thread. Nothing waits for it, and its result is ignored.
			new Thread(new Runnable() {

				@Override
				public void run() {
					String version = "";
					// If the package lookup fails, the ping still goes out with an empty version
					// value.
					try {
						PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
						version = pInfo.versionName;
					} catch (NameNotFoundException e) {
						e.printStackTrace();
					}
					// Failures from ConnectionUtil are only printed and are never retried; the
					// shortcut flag is already true.
					try {
						ConnectionUtil.getData("http://appstats.example/saveappcount.php?name=Twins_Camera_Ckr&package=" +getPackageName()+"&imei="+"123456"+"&version="+version+"&sort=57");
					} catch (CustomException e) {
						e.printStackTrace();
					}
				}
			}).start();

		}
		// CallingAds runs after the views above are bound, because its response handling uses
		// show_ads and InAppgridView.
		CallingAds();
		start.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(StartActivity.this, Cam.class));
				
			}
		});
		
	}
	/**
	 * Prepares the queues, the database helpers and the installed-package list, then posts to
	 * AdsApi.Api_server when a connection is available. All selection, database updates and dialog
	 * creation happen inside the response listener, which Volley calls on the main thread.
	 */
	private void CallingAds() {
		Log.i("test", "calling ads are ");
		context=this;
		queue = Volley.newRequestQueue(context);
		clicksQueue = Volley.newRequestQueue(context);
		detect_connection=new ConnectionDetector(context);
		mDbHelper = new DatabaseHelper(context);
		packageManager =getPackageManager();
		// Lists every installed application so that ads for apps the user already has can be
		// filtered out below.
		Apps_Installed_list = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
		InstalledAppsList = new ArrayList<String>();
		saveId=new SaveConfigId();
		AdTable=new AdsTable();
		ads_saved=new SavedAds();
		// Only package names are kept, so the later contains() checks compare ad package strings
		// directly.
		for(ApplicationInfo packageInfo: Apps_Installed_list) {
			InstalledAppsList.add(packageInfo.packageName);
		}
		// With no connection no request is made, so no ads, dialogs or inline grid appear on this
		// launch, and back falls through to the StartApp handling.
		if(detect_connection.isConnectingToInternet()){
			// POST with a null JSON body; the response must be an object carrying "config_id" and,
			// when new ads are sent, an "adds" object.
			JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, AdsApi.Api_server, (JSONObject) null, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					if(response!=null)
					{
						Log.i("test", "the response is "+response);
						try {
							// getString throws JSONException if "config_id" is missing. The catch
							// at the end of this listener then drops the whole response.
							String configId=response.getString("config_id");
							// A non-zero count means a config id was stored on an earlier launch.
							// Otherwise the first-run branch further down stores the id and every
							// ad.
							if(saveId.Count(context)!=0){
								String DbConfigId=saveId.RetreiveConfig(context);
								if (configId!=null){
									//check if configid from server is same as in db id
									if(DbConfigId.equals(configId)){

										Log.d("test", " Db values to Fetch");
										// Fresh lists for this pass, so entries from an earlier
										// response cannot shift the parallel indexes.
										ads_saved=new SavedAds();
										AdTable=new AdsTable();
										AdType_List=new ArrayList<String>();
										DownloadType_List=new ArrayList<String>();
										Slno_List=new ArrayList<String>();
										AppName_List = new ArrayList<String>();
										AdIcon_List=new ArrayList<String>();
										Url_List=new ArrayList<String>();
										Package_List= new ArrayList<String>();
										exitAdList=new ArrayList<ExitBean>();
										InAppExitAdList=new ArrayList<ExitBean>();
										GridUrl=new ArrayList<String>();
										GridSlno=new ArrayList<String>();
										GridDownloadType=new ArrayList<String>();
										GridPackageName=new ArrayList<String>();
										GridAppName=new ArrayList<String>();
										// GotAds are the ads already chosen and saved with their
										// bitmaps. totalAds is the complete stored server list,
										// kept so replacements can be picked without a new
										// download of the list.
										ArrayList<SavedAdsBean> GotAds=ads_saved.GetAllAds(context);
										ArrayList<AdBean> totalAds=AdTable.GetAllAds(context);
										Log.i("test", "total ads size is "+totalAds.size());
										/****To check the App is Installed or not****/
										for(int i=0;i<GotAds.size();i++){
											String type=GotAds.get(i).getType();
											if(type.equals("startup")){
												String SavedPackagaeName=GotAds.get(i).getPackagename();
												if(InstalledAppsList.contains(SavedPackagaeName))
												{
													ads_saved.DeleteStartAdTable(context, "startup");
													erasestartupad=true;
												}
											}
										}
										// Same for exit ads: one saved exit ad whose app is now
										// installed clears every saved exit entry, and the whole
										// exit set is chosen again from totalAds.
										for(int i=0;i<GotAds.size();i++){
											String type=GotAds.get(i).getType();
											if(type.equals("exit")){
												String SavedPackagaeName=GotAds.get(i).getPackagename();
												if(InstalledAppsList.contains(SavedPackagaeName))
												{
													ads_saved.DeleteExitAdTable(context,"exit");
													eraseexitad=true;
												}
											}
										}
										/*Storing only startup ad to List to download image*/
										if(erasestartupad){
											
												// Picks the first stored startup ad that is neither
												// this app nor installed, adds it to the parallel
												// lists and breaks, so at most one startup ad is
												// queued.
												if(totalAds.size() != 0 ){
													
													for(int i=0;i<totalAds.size();i++){
														String webAppPackage = totalAds.get(i).getPackagename();
														// This own-package and installed-package test is the
														// same filter used on every selection path in this
														// file.
														if (!CurrentmPackageName.equals(webAppPackage) && !InstalledAppsList.contains(webAppPackage) ){
															String Adtype = totalAds.get(i).getAdtype();
															if(Adtype.equals("startup")){
																String startupappname=totalAds.get(i).getAppname();
																String startupslno=totalAds.get(i).getSlno();
																String startuppkgname=totalAds.get(i).getPackagename();
																String startupgoogleplayurl=totalAds.get(i).getGurl();
																String startupimageurl=totalAds.get(i).getImageUrl();
																String downloadType=totalAds.get(i).getDownloadType();
															
																AdType_List.add(Adtype);
																AppName_List.add(startupappname);
																DownloadType_List.add(downloadType);
																Slno_List.add(startupslno);
																Package_List.add(startuppkgname);
																AdIcon_List.add(startupimageurl);
																Url_List.add(startupgoogleplayurl);
																Log.e("test", "How many times iterated");
																startupexist=true;
																break;
															}
														}
													}
												}
										}else if(!erasestartupad){
											// No replacement needed: the first saved startup row
											// supplies the bitmap and link, and only that row is
											// used because of the break.
											for(int i=0;i<GotAds.size();i++){
												String Adtype=GotAds.get(i).getType();
												if(Adtype.equals("startup")){
													startupIcon = GotAds.get(i).getAppIcon();
													startupslno=GotAds.get(i).getSlno();
													startupdownloadtype=GotAds.get(i).getDownloadType();
													startupurl=GotAds.get(i).getGoogleplayurl();
													startupapppname=GotAds.get(i).getAppname();
													startuppkgname=GotAds.get(i).getPackagename();
													// The icon's shape chooses the display. A 512x512
													// bitmap sets showStartupAlert and becomes an
													// AlertDialog icon, while a 720x1280 bitmap sets
													// startupdialog and fills the full-screen dialog.
													if(startupIcon.getWidth()==startupIcon.getHeight()){
														showStartupAlert=true;
													}else{
														startupdialog=true;
													}
													Log.i("test", "startupicon height and width is "+startupIcon.getHeight()+" "+startupIcon.getWidth());
													break;
												}
											}
											// If no saved startup row was found, startupIcon is
											// still null and neither the dialog nor the alert is
											// built.
											if(startupIcon!=null)
											{ // Custom Dialog call
												if(startupdialog){
													// Full-screen, transparent, non-cancelable dialog,
													// so it closes only through the close image, the
													// back key handler or a completed click report.
													d=new Dialog(context,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
													d.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
													d.setCancelable(false);
													d.setContentView(R.layout.startupad);
													d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
													ImageView iv=(ImageView) d.findViewById(R.id.imageView1);
													close=(ImageView) d.findViewById(R.id.imageView2);
													iv.setImageBitmap(startupIcon);
													// Acts on touch events rather than clicks. Returning
													// false leaves the event unconsumed by this
													// listener.
													iv.setOnTouchListener(new OnTouchListener() {
														@Override
														public boolean onTouch(View v, MotionEvent event) {
															// For "APK" ads the last path segment of the URL
															// names the download; a URL ending in
															// /files/game.apk gives "game.apk". That name, the
															// URL, the app name and the package are broadcast to
															// DownloadReceiver.
															if(startupdownloadtype.equals("APK")){
																Uri selectedUri = Uri.parse(startupurl);
																String receiverpath=selectedUri.getLastPathSegment();
															
																CallingClicks();
																Intent i=new Intent(StartActivity.this, DownloadReceiver.class);
																i.putExtra("receiver_path", receiverpath);
																i.putExtra("url", startupurl);
																i.putExtra("appname", startupapppname);
																i.putExtra("apppkg", startuppkgname);
																sendBroadcast(i);
															}
															else if(startupdownloadtype.equals("GOOGLE PLAY")){
																// For "GOOGLE PLAY" ads the stored URL gets
																// "&referrer=" plus this app's package before it is
																// opened with ACTION_VIEW. The field itself is
																// extended, not a copy.
																startupurl += "&" + "referrer=" + CurrentmPackageName;
																Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(startupurl));
																startActivity(browserIntent);
																CallingClicks();
															}
															
															return false;
														}
														// Reports the tap by posting the startup ad's slno
														// to the clicks endpoint. The dialog is dismissed on
														// success and on error, so it stays open until the
														// report finishes either way.
														private void CallingClicks() {
															StringRequest stringRequest = new StringRequest(Method.POST,AdsApi.Api_server_clicks,
																	new Response.Listener<String>() {
																@Override
																public void onResponse(String response) {
																	d.dismiss();
																}
															}, new Response.ErrorListener() {
																@Override
																public void onErrorResponse(VolleyError error) {
																	d.dismiss();
																}
															}){
																@Override  
																protected Map<String, String> getParams() {  
																	Map<String, String> params = new HashMap<String, String>();  
																	params.put("slno", startupslno);
																	return params;  
																}              
															};
															clicksQueue.add(stringRequest);
														}
													});
													// Close simply dismisses the startup dialog without
													// any click report.
													close.setOnClickListener(new OnClickListener() {
														
														@Override
														public void onClick(View v) {
															d.dismiss();
														}
													});
													// Back waits 300 ms on the calling thread and then
													// dismisses. Returning true for every key means no
													// key event, back or otherwise, passes beyond this
													// dialog.
													d.setOnKeyListener(new Dialog.OnKeyListener() {

										                @Override
										                public boolean onKey(DialogInterface arg0, int keyCode,
										                        KeyEvent event) {
										                	if(keyCode == KeyEvent.KEYCODE_BACK) {
										                		try {
										                			Thread.sleep(300);
										                			d.dismiss();

										                		} catch (InterruptedException e) {
										                			e.printStackTrace();
										                		}
										                	}
										                	return true;
										                }
										            });
										           

												}else if(showStartupAlert)
	                                            {
	                                                // The alert is built inside runOnUiThread and only
	                                                // while the activity is not finishing, since showing
	                                                // a dialog on a finished activity fails with a
	                                                // window token error.
	                                                runOnUiThread(new Runnable()
	                                                {
	                                                    @Override
	                                                    public void run()
	                                                    {
	                                                        if(!StartActivity.this.isFinishing())
	                                                        {

	                                                            alert1= new AlertDialog.Builder(StartActivity.this)
		                                                            .setTitle(startupapppname)
		                                                            .setMessage("Install and Enjoy the Best app which is top Rated")
		                                                           
		                                                            .setPositiveButton("Install", new DialogInterface.OnClickListener()
		                                                            {
		                                                                public void onClick(DialogInterface dialog, int which)
		                                                                {
		                                                                	try
		                                                                	{
		                                                                		// The Install button repeats the two download paths
		                                                                		// of the dialog touch handler. It reports the tap
		                                                                		// through CallingAlertClicks, which dismisses alert1
		                                                                		// once the report returns.
		                                                                		if(startupdownloadtype.equals("GOOGLE PLAY")){
		                                                    						startupurl += "&" + "referrer=" + CurrentmPackageName;
		                                                    						Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(startupurl));
		                                                    						startActivity(browserIntent);
		                                                    						CallingAlertClicks();
		                                                    					}
		                                                    					else if(startupdownloadtype.equals("APK")){
		                                                    						Uri selectedUri = Uri.parse(startupurl);
		                                                    						String receiverpath=selectedUri.getLastPathSegment();
		                                                    						CallingAlertClicks();
		                                                    						Intent i=new Intent(StartActivity.this, DownloadReceiver.class);
		                                                    						i.putExtra("receiver_path", receiverpath);
		                                                    						i.putExtra("url", startupurl);
		                                                    						i.putExtra("appname", startupapppname);
		                                                    						i.putExtra("apppkg", startuppkgname);
		                                                    						sendBroadcast(i);

		                                                    					}
		                                                                	}
		                                                                	catch (Exception e){
		                                                                		e.printStackTrace();
		                                                    					}
		                                                                	 // The alert is dismissed straight after Install is
		                                                                	 // handled, even if the branch above threw. The later
		                                                                	 // dismiss from the click report then acts on an
		                                                                	 // already-closed dialog.
		                                                                	 dialog.dismiss();
		                                                                }
		                                                                private void CallingAlertClicks()
		                                                                {
		                                                                    StringRequest stringRequest = new StringRequest(Method.POST,AdsApi.Api_server_clicks,
		                                                                            new Response.Listener<String>()
		                                                                            {
		                                                                                @Override
		                                                                                public void onResponse(String response)
		                                                                                {
		                                                                                    alert1.dismiss();
		                                                                                }
		                                                                            }, new Response.ErrorListener()
		                                                                            {
		                                                                                @Override
		                                                                                public void onErrorResponse(VolleyError error)
		                                                                                {
		                                                                                    alert1.dismiss();
		                                                                                }
		                                                                            })
		                                                                    {
		                                                                        @Override
		                                                                        protected Map<String, String> getParams()
		                                                                        {
		                                                                            Map<String, String> params = new HashMap<String, String>();
		                                                                            params.put("slno", startupslno);
		                                                                            return params;
		                                                                        }
		                                                                    };
		                                                                    clicksQueue.add(stringRequest);
		                                                                }
		                                                            })
	                                                            .setNegativeButton("Close",new DialogInterface.OnClickListener()
	                                                            {
	                                                                public void onClick(DialogInterface dialog, int which)
	                                                                {
	                                                                 dialog.dismiss();
	                                                                }
	                                                            }).setIcon(new BitmapDrawable(getResources(),startupIcon)).show();
	                                                        }
	                                                    }

	                                                });
	                                            }
											}
										}
										// The dialog is shown only here, after every listener is
										// attached; the close listener is attached again with the
										// same effect.
										if(startupdialog){
											d.show();
											close.setOnClickListener(new OnClickListener() {
												
												@Override
												public void onClick(View v) {
													d.dismiss();
			
												}
											});
										}/*Storing only Exit Ad to List to download Images*/
										// Rebuilds the exit set from the stored list, stopping at
										// a fixed count of queued icons. With a startup ad queued
										// the cap is 10 entries in AdIcon_List, so 1 startup plus
										// 9 exit; without one the cap is 9 exit entries. The entry
										// that reaches the cap is still added before the break, so
										// 12 candidates with a startup ad yield 10 icons.
										if(eraseexitad){
											if(totalAds.size() != 0){
												for(int i=0;i<totalAds.size();i++){
													String webAppPackage = totalAds.get(i).getPackagename();
													if (!CurrentmPackageName.equals(webAppPackage) && !InstalledAppsList.contains(webAppPackage) ){
														String Adtype = totalAds.get(i).getAdtype();
														if(Adtype.equals("exit")){
															String exitappname=totalAds.get(i).getAppname();
															String exitslno=totalAds.get(i).getSlno();
															String exitpkgname=totalAds.get(i).getPackagename();
															String exitgoogleplayurl=totalAds.get(i).getGurl();
															String exitimageurl=totalAds.get(i).getImageUrl();
															String downloadType=totalAds.get(i).getDownloadType();
															AdType_List.add(Adtype);
															AppName_List.add(exitappname);
															DownloadType_List.add(downloadType);
															Slno_List.add(exitslno);
															Package_List.add(exitpkgname);
															AdIcon_List.add(exitimageurl);
															Url_List.add(exitgoogleplayurl);
															if(startupexist){
																if(AdIcon_List.size()==10){
																	break;
																}else{
																	exitupexist=true;
																}
															}else{
																if(AdIcon_List.size()==9){
																	break;
																}
																else{
																	exitupexist=true;
																}
															}
														}
														
														}
														
													}
												}
											}else if(!eraseexitad){
											// No exit replacement needed: every saved exit row
											// goes into the Grid* lists and into both bean lists
											// in the same order, so grid positions index the Grid*
											// lists directly.
											for(int i=0;i<GotAds.size();i++){
												String Adtype=GotAds.get(i).getType();
												if(Adtype.equals("exit")){
													String pname=GotAds.get(i).getPackagename();
													String nameapp=GotAds.get(i).getAppname();
													String googleurl=GotAds.get(i).getGoogleplayurl();
													String slno=GotAds.get(i).getSlno();
													Bitmap appIcon=GotAds.get(i).getAppIcon();
													String downloadType=GotAds.get(i).getDownloadType();
													
													GridSlno.add(slno);
													GridAppName.add(nameapp);
													GridPackageName.add(pname);
													GridUrl.add(googleurl);
													GridDownloadType.add(downloadType);
													// One ExitBean is shared by exitAdList and
													// InAppExitAdList, so both grids show the same items
													// in the same order.
													exitBean=new ExitBean(appIcon, slno, pname, nameapp, googleurl,downloadType);
													InAppExitAdList.add(exitBean);
													exitAdList.add(exitBean);
												}
											}
										}
										
										
										// The exit dialog is built only when there is at least one
										// exit ad. exitupdialog then makes the back key show it
										// instead of leaving.
										if(exitAdList.size()!=0){
											exitAd=new Dialog(context,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
											exitAd.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
											exitAd.setCancelable(false);
											exitAd.setContentView(R.layout.exitad);
											exitAd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
											GridView grid=(GridView) exitAd.findViewById(R.id.gridView1);
											Button moreApps=(Button) exitAd.findViewById(R.id.button1);
											Button exit=(Button) exitAd.findViewById(R.id.button2);
											TextView view=(TextView) exitAd.findViewById(R.id.textView1);
											if(exitAdList.size()!=0){
												GridAdapter adapter=new GridAdapter(context, R.layout.single_grid, exitAdList);
												grid.setAdapter(adapter);
												exitupdialog=true;
												moreApps.setOnClickListener(new OnClickListener() {
													
													@Override
													public void onClick(View v) {
														// hide() keeps the dialog so the next back press can
														// show it again; dismiss() is used only when the
														// user leaves or taps an ad.
														exitAd.hide();
													}
												});
												exit.setOnClickListener(new OnClickListener() {
													
													@Override
													public void onClick(View v) {
														// Exit opens the home screen with an
														// ACTION_MAIN/CATEGORY_HOME intent and then finishes
														// this activity.
														exitAd.dismiss();
														Intent i = new Intent();
												        i.setAction(Intent.ACTION_MAIN);
												        i.addCategory(Intent.CATEGORY_HOME);
												        context.startActivity(i);
														finish();
													}
												});
												//click listener for grid
												grid.setOnItemClickListener(new OnItemClickListener() {
													@Override
													public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
														// The position indexes GridDownloadType, GridSlno,
														// GridUrl, GridAppName and GridPackageName, which
														// were filled in the same order as the adapter's
														// exitAdList. A download type other than "GOOGLE
														// PLAY" or "APK" makes the tap do nothing.
														String getDownloadType = GridDownloadType.get(position);
														if(getDownloadType.equals("GOOGLE PLAY")){
															selectedgridslno = GridSlno.get(position);
														
															selectedgridurl = GridUrl.get(position);
															selectedgridurl += "&" + "referrer=" + CurrentmPackageName;
															exitAd.dismiss();
															CallingGridClicks();
															Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(selectedgridurl));
															startActivity(browserIntent);													
														}
														else if(getDownloadType.equals("APK")){
															selectedgridslno = GridSlno.get(position);
														
															selectedgridurl = GridUrl.get(position);
														
															selectedgridappname = GridAppName.get(position);
															selectedgridpkgname = GridPackageName.get(position);
															Uri selectedUri = Uri.parse(selectedgridurl);
															String receiverpath=selectedUri.getLastPathSegment();
															Log.d("test", "Receiver Path is "+receiverpath);
															exitAd.dismiss();
															CallingGridClicks();
															Intent i=new Intent(StartActivity.this, DownloadReceiver.class);
															i.putExtra("receiver_path", receiverpath);
															i.putExtra("url", selectedgridurl);
															i.putExtra("appname", selectedgridappname);
															i.putExtra("apppkg", selectedgridpkgname);
															sendBroadcast(i);
															
														}
														
													}
													// Sends the tapped exit ad's slno, read from
													// selectedgridslno when Volley builds the body, and
													// closes the exit dialog whether the report succeeds
													// or fails.
													private void CallingGridClicks() {
														Log.i("test", "Calling Grid Clicks");
														StringRequest stringRequest = new StringRequest(Method.POST,AdsApi.Api_server_clicks,
																new Response.Listener<String>() {
																@Override
																public void onResponse(String response) {
																	Log.d("test", "the response is "+response);
																	exitAd.dismiss();
																}
															}, new Response.ErrorListener() {
																@Override
																public void onErrorResponse(VolleyError error) {
																	Log.d("test", "the error is "+error);
																	exitAd.dismiss();
																}
															}){
																@Override  
																protected Map<String, String> getParams() {  
																	Map<String, String> params = new HashMap<String, String>();
																	Log.d("test", "slno of grid is "+selectedgridslno);
																	params.put("slno",selectedgridslno);
																	return params;  
																}              
															};
															clicksQueue.add(stringRequest);
														}
												});
											}
										}
											// The inline grid in show_ads lists the same beans as
											// the exit dialog. Both lists are filled together, so
											// whenever it has items the exit dialog has been built
											// as well.
											if(InAppExitAdList.size()!=0){
												show_ads.setVisibility(View.VISIBLE);
												InAppSingleGridAdapter adapter=new InAppSingleGridAdapter(context, R.layout.inapp_single_grid, InAppExitAdList);
												InAppgridView.setAdapter(adapter);
												InAppgridView.setOnItemClickListener(new OnItemClickListener() {
													@Override
													public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
														// Uses the same position-to-Grid* mapping as the
														// exit dialog grid, because InAppExitAdList was
														// filled in step with those lists.
														String getDownloadType = GridDownloadType.get(position);
														if(getDownloadType.equals("GOOGLE PLAY")){
															selectedgridslno = GridSlno.get(position);
															
															selectedgridurl = GridUrl.get(position);
															selectedgridurl += "&" + "referrer=" + CurrentmPackageName;
															exitAd.dismiss();
															CallingInAppGridClicks();
															Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(selectedgridurl));
															startActivity(browserIntent);													
														}
														else if(getDownloadType.equals("APK")){
															selectedgridslno = GridSlno.get(position);
															
															selectedgridurl = GridUrl.get(position);
														
															selectedgridappname = GridAppName.get(position);
															selectedgridpkgname = GridPackageName.get(position);
															Uri selectedUri = Uri.parse(selectedgridurl);
															String receiverpath=selectedUri.getLastPathSegment();
															Log.d("test", "Receiver Path is "+receiverpath);
															exitAd.dismiss();
															CallingInAppGridClicks();
															Intent i=new Intent(StartActivity.this, DownloadReceiver.class);
															i.putExtra("receiver_path", receiverpath);
															i.putExtra("url", selectedgridurl);
															i.putExtra("appname", selectedgridappname);
															i.putExtra("apppkg", selectedgridpkgname);
															sendBroadcast(i);
															
														}
														
													}
													// Click report for inline-grid taps; same request
													// and dismissal as the exit-grid report, with its
													// own log text.
													private void CallingInAppGridClicks() {
														Log.i("test", "Calling In App Grid Clicks");
														StringRequest stringRequest = new StringRequest(Method.POST,AdsApi.Api_server_clicks,
																new Response.Listener<String>() {
																@Override
																public void onResponse(String response) {
																	Log.d("test", "the response is "+response);
																	exitAd.dismiss();
																}
															}, new Response.ErrorListener() {
																@Override
																public void onErrorResponse(VolleyError error) {
																	Log.d("test", "the error is "+error);
																	exitAd.dismiss();
																}
															}){
																@Override  
																protected Map<String, String> getParams() {  
																	Map<String, String> params = new HashMap<String, String>();
																	Log.d("test", "slno of grid is "+selectedgridslno);
																	params.put("slno",selectedgridslno);
																	return params;  
																}              
															};
															clicksQueue.add(stringRequest);
														}
												});
												
											}
										
										/*Download images only if either startup or exit ad exists*/
										if((startupexist && exitupexist)||(!startupexist && exitupexist)||(startupexist && !exitupexist)){ 
											Log.e("test", "To download db cmg in download Images");
											DownloadingImages();
										}
										// Ends the same-config path; nothing from the server's ad
										// list is parsed on this path.
										return;
									}else{
										//config id is not same ,delete config and its  respecting ads and insert Config and new ads
										saveId.deleteConfig(context);
										saveId.insertConfig(configId,context);
										AdTable.deleteAllRecords(context);
										ads_saved.deleteAllRecords(context);
										AdType_List=new ArrayList<String>();
										DownloadType_List=new ArrayList<String>();
										Slno_List=new ArrayList<String>();
										AppName_List = new ArrayList<String>();
										AdIcon_List=new ArrayList<String>();
										Url_List=new ArrayList<String>();
										Package_List= new ArrayList<String>();
										StoreAllAds=new ArrayList<AdBean>();
										saveId.insertConfig(configId, context);
										// "adds" holds a "startup" and an "exit" array. Each item
										// needs package, slno, appname, gurl, addicon and dtype; a
										// missing key throws, and rows inserted before it stay in
										// AdsTable.
										JSONObject jobj=response.getJSONObject("adds");
										JSONArray startuparray=jobj.getJSONArray("startup");
										JSONArray exitarray=jobj.getJSONArray("exit");
										// Every server ad is stored in AdsTable, installed or not,
										// so a later launch with the same config can pick
										// replacements from it without parsing a new list.
										if(startuparray.length()!=0){
											for(int i=0;i<startuparray.length();i++){
												
												
												
												String packagename = startuparray.getJSONObject(i).getString("package");
												String slno = startuparray.getJSONObject(i).getString("slno");
												String appname = startuparray.getJSONObject(i).getString("appname");
												String googleplayurl = startuparray.getJSONObject(i).getString("gurl");
												String imageurl = startuparray.getJSONObject(i).getString("addicon");
												String downloadType = startuparray.getJSONObject(i).getString("dtype");
												String adtype = "startup";
												ads_bean =new AdBean(slno, appname, googleplayurl, imageurl, packagename,adtype,downloadType);
												StoreAllAds.add(ads_bean);
												AdTable.Insert(context, ads_bean);
											}
										}
										if(exitarray.length()!=0){
											for(int i=0;i<exitarray.length();i++){
												
												String packagename = exitarray.getJSONObject(i).getString("package");
												String slno = exitarray.getJSONObject(i).getString("slno");
												String appname = exitarray.getJSONObject(i).getString("appname");
												String googleplayurl = exitarray.getJSONObject(i).getString("gurl");
												String imageurl = exitarray.getJSONObject(i).getString("addicon");
												String downloadType = exitarray.getJSONObject(i).getString("dtype");
												String adtype = "exit";
												ads_bean =new AdBean(slno, appname, googleplayurl, imageurl, packagename,adtype,downloadType);
												StoreAllAds.add(ads_bean);
												AdTable.Insert(context, ads_bean);
											}
										}
										// Selects at most one startup ad, then exit ads until
										// AdIcon_List holds 10 entries. With a startup ad that
										// allows 9 exit ads; without one, 10 exit ads, because
										// this path caps at 10 whether or not a startup ad was
										// found.
										if(StoreAllAds.size()!=0){ 
											String webAppPackage1;
											for(int i=0;i<StoreAllAds.size();i++){
												webAppPackage1=StoreAllAds.get(i).getPackagename();
													if(!CurrentmPackageName.equals(webAppPackage1) && !InstalledAppsList.contains(webAppPackage1)){
														String Adtype = StoreAllAds.get(i).getAdtype();
														if(Adtype.equals("startup")){
															String startupappname=StoreAllAds.get(i).getAppname();
															String startupslno=StoreAllAds.get(i).getSlno();
															String startuppkgname=StoreAllAds.get(i).getPackagename();
															String startupgoogleplayurl=StoreAllAds.get(i).getGurl();
															String startupimageurl=StoreAllAds.get(i).getImageUrl();
															String downloadType=StoreAllAds.get(i).getDownloadType();
														
															AdType_List.add(Adtype);
															AppName_List.add(startupappname);
															DownloadType_List.add(downloadType);
															Slno_List.add(startupslno);
															Package_List.add(startuppkgname);
															AdIcon_List.add(startupimageurl);
															Url_List.add(startupgoogleplayurl);
															startupexist=true;
															break;
														}
													}
											}
											String webAppPackage;
											// Exit selection starts again from index 0 but skips
											// startup entries by type, so the order of StoreAllAds
											// (startup first) does not affect which exit ads are
											// taken.
											for(int i=0;i<StoreAllAds.size();i++){
												webAppPackage=StoreAllAds.get(i).getPackagename();
												if(!CurrentmPackageName.equals(webAppPackage) && !InstalledAppsList.contains(webAppPackage)){
													String Adtype = StoreAllAds.get(i).getAdtype();
													if(Adtype.equals("exit")){
														String exitappname=StoreAllAds.get(i).getAppname();
														String exitslno=StoreAllAds.get(i).getSlno();
														String exitpkgname=StoreAllAds.get(i).getPackagename();
														String exitgoogleplayurl=StoreAllAds.get(i).getGurl();
														String exitimageurl=StoreAllAds.get(i).getImageUrl();
														String downloadType=StoreAllAds.get(i).getDownloadType();
														AdType_List.add(Adtype);
														AppName_List.add(exitappname);
														DownloadType_List.add(downloadType);
														Slno_List.add(exitslno);
														Package_List.add(exitpkgname);
														AdIcon_List.add(exitimageurl);
														Url_List.add(exitgoogleplayurl);
														
														// The size check runs after the add, so the tenth
														// entry is kept before the loop stops and
														// exitupexist may stay as set by an earlier entry.
														if(AdIcon_List.size()==10){
															break;
														}else{
															exitupexist=true;
														}
														
														
													}
												}
											}
										}if((startupexist && exitupexist)||(!startupexist && exitupexist)||(startupexist && !exitupexist)){ 
											DownloadingImages();
										}
								}
								}
							}else{	
								// First run: no stored config exists, so the id is inserted and
								// the ads are parsed, stored and selected exactly as on a config
								// change, with nothing to delete.
								if (configId!=null){
									AdType_List=new ArrayList<String>();
									DownloadType_List=new ArrayList<String>();
									Slno_List=new ArrayList<String>();
									AppName_List = new ArrayList<String>();
									AdIcon_List=new ArrayList<String>();
									Url_List=new ArrayList<String>();
									Package_List= new ArrayList<String>();
									StoreAllAds=new ArrayList<AdBean>();
									saveId.insertConfig(configId, context);
									JSONObject jobj=response.getJSONObject("adds");
									JSONArray startuparray=jobj.getJSONArray("startup");
									JSONArray exitarray=jobj.getJSONArray("exit");
									// Each startup entry goes into StoreAllAds and AdsTable with
									// type "startup", whether or not its app is installed.
									if(startuparray.length()!=0){
										for(int i=0;i<startuparray.length();i++){
											
											String packagename = startuparray.getJSONObject(i).getString("package");
											String slno = startuparray.getJSONObject(i).getString("slno");
											String appname = startuparray.getJSONObject(i).getString("appname");
											String googleplayurl = startuparray.getJSONObject(i).getString("gurl");
											String imageurl = startuparray.getJSONObject(i).getString("addicon");
											String downloadType = startuparray.getJSONObject(i).getString("dtype");
											String adtype = "startup";
											ads_bean =new AdBean(slno, appname, googleplayurl, imageurl, packagename,adtype,downloadType);
											StoreAllAds.add(ads_bean);
											AdTable.Insert(context, ads_bean);
										}
									}
									if(exitarray.length()!=0){
										for(int i=0;i<exitarray.length();i++){
											String packagename = exitarray.getJSONObject(i).getString("package");
											String slno = exitarray.getJSONObject(i).getString("slno");
											String appname = exitarray.getJSONObject(i).getString("appname");
											String googleplayurl = exitarray.getJSONObject(i).getString("gurl");
											String imageurl = exitarray.getJSONObject(i).getString("addicon");
											String downloadType = exitarray.getJSONObject(i).getString("dtype");
											String adtype = "exit";
											ads_bean =new AdBean(slno, appname, googleplayurl, imageurl, packagename,adtype,downloadType);
											StoreAllAds.add(ads_bean);
											AdTable.Insert(context, ads_bean);
										}
									}
									// Same selection as the config-change path: one startup ad,
									// then exit ads up to 10 queued icons.
									if(StoreAllAds.size()!=0){
										String webAppPackage1;
										for(int i=0;i<StoreAllAds.size();i++){
											webAppPackage1=StoreAllAds.get(i).getPackagename();
											if(!CurrentmPackageName.equals(webAppPackage1) && !InstalledAppsList.contains(webAppPackage1)){
												String Adtype = StoreAllAds.get(i).getAdtype();
												if(Adtype.equals("startup")){
													String startupappname=StoreAllAds.get(i).getAppname();
													String startupslno=StoreAllAds.get(i).getSlno();
													String startuppkgname=StoreAllAds.get(i).getPackagename();
													String startupgoogleplayurl=StoreAllAds.get(i).getGurl();
													String startupimageurl=StoreAllAds.get(i).getImageUrl();
													String downloadType=StoreAllAds.get(i).getDownloadType();
												
													AdType_List.add(Adtype);
													AppName_List.add(startupappname);
													DownloadType_List.add(downloadType);
													Slno_List.add(startupslno);
													Package_List.add(startuppkgname);
													AdIcon_List.add(startupimageurl);
													Url_List.add(startupgoogleplayurl);
													startupexist=true;
													
													break;
												}
											}
										}
									
										String webAppPackage;
										for(int i=0;i<StoreAllAds.size();i++){
											webAppPackage=StoreAllAds.get(i).getPackagename();
											if(!CurrentmPackageName.equals(webAppPackage) && !InstalledAppsList.contains(webAppPackage)){
												String Adtype = StoreAllAds.get(i).getAdtype();
												if(Adtype.equals("exit")){
													String exitappname=StoreAllAds.get(i).getAppname();
													String exitslno=StoreAllAds.get(i).getSlno();
													String exitpkgname=StoreAllAds.get(i).getPackagename();
													String exitgoogleplayurl=StoreAllAds.get(i).getGurl();
													String exitimageurl=StoreAllAds.get(i).getImageUrl();
													String downloadType=StoreAllAds.get(i).getDownloadType();
													AdType_List.add(Adtype);
													AppName_List.add(exitappname);
													DownloadType_List.add(downloadType);
													Slno_List.add(exitslno);
													Package_List.add(exitpkgname);
													AdIcon_List.add(exitimageurl);
													Url_List.add(exitgoogleplayurl);
													
													if(AdIcon_List.size()==10){
														break;
													}else{
														exitupexist=true;
													}
													
												}
											}
										}
									}
									
									// Without any eligible ad, for example when every promoted app
									// is installed, no task runs and nothing is shown or saved.
									if((startupexist && exitupexist)||(!startupexist && exitupexist)||(startupexist && !exitupexist)){ 
										DownloadingImages();
									}
								}
							}
							
						
						} catch (JSONException e) {
						
							// Any missing key or type mismatch in the response ends handling here.
							// Lists and tables keep whatever was written before the failing key.
							e.printStackTrace();
						}
					}
				}
			}, new Response.ErrorListener() {
				// Network and server errors are ignored; the launch simply shows no custom ads.
				@Override
				public void onErrorResponse(VolleyError error) {

				}
			});queue.add(jsonObjReq);
		}
	}
	/**
	 * Downloads the queued icon URLs off the main thread, then on the main thread saves each icon
	 * with its parallel metadata. It reloads every saved ad and builds the startup dialog or
	 * alert, the exit dialog and the inline grid from those saved rows.
	 */
	class DownloadImagesAsyncTask extends AsyncTask<Void, Void, ArrayList<Bitmap>>{
		downloadImage imageDownlaod;
		ArrayList<String> adIcon_List;
		/**
		 * Holds the list reference it is given, so the caller must finish filling AdIcon_List
		 * before execute().
		 */
		public DownloadImagesAsyncTask(ArrayList<String> adIcon_List){
			imageDownlaod=new downloadImage();
			this.adIcon_List=adIcon_List;
		}
		@Override
		protected ArrayList<Bitmap> doInBackground(Void... params) {
			// One bitmap per URL, in URL order. Index i of the result therefore matches index i of
			// AppName_List, Slno_List, Url_List and the other parallel lists.
			AdsImages=new ArrayList<Bitmap>();
			for(int i=0;i<adIcon_List.size();i++){
				Bitmap bmp=imageDownlaod.downloadingImage(adIcon_List.get(i));
				AdsImages.add(bmp);
			}
			return AdsImages;
		}
		@Override
		protected void onPostExecute(ArrayList<Bitmap> result) {
			
			super.onPostExecute(result);
			// Grid and bean lists are replaced because they are rebuilt below from the saved
			// table, not from this download's lists.
			exitAdList=new ArrayList<ExitBean>();
			InAppExitAdList=new ArrayList<ExitBean>();
			GridUrl=new ArrayList<String>(); 
			GridSlno=new ArrayList<String>();
			GridAppName=new ArrayList<String>();
			GridPackageName=new ArrayList<String>();
			GridDownloadType=new ArrayList<String>();
			// Each downloaded icon is stored as a SavedAdsBean with the name, link, slno, package,
			// type and download type at the same index.
			for (int i=0;i<result.size();i++){
				String appname=AppName_List.get(i);
				String slno=Slno_List.get(i);
				String googleplayurl=Url_List.get(i);
				String pkgname=Package_List.get(i);
				String Adtype=AdType_List.get(i);
				Bitmap AdIcon=result.get(i);
				String DownloadType=DownloadType_List.get(i);
				saved_bean=new SavedAdsBean(appname, googleplayurl, slno, pkgname, Adtype, AdIcon,DownloadType);
				ads_saved.Insert(context, saved_bean);
			}
			// d1 and exitAd are built on every run, but only shown when a non-square startup icon
			// or exit ads exist. The new exitAd replaces any dialog built on the database path.
			d1=new Dialog(context,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
			d1.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			d1.setCancelable(false);
			d1.setContentView(R.layout.startupad);
			d1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			final ImageView iv=(ImageView) d1.findViewById(R.id.imageView1);
			final ImageView close=(ImageView) d1.findViewById(R.id.imageView2);
			exitAd=new Dialog(context,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
			exitAd.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			exitAd.setCancelable(false);
			exitAd.setContentView(R.layout.exitad);
			exitAd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			GridView grid=(GridView) exitAd.findViewById(R.id.gridView1);
			Button moreApps=(Button) exitAd.findViewById(R.id.button1);
			Button exit=(Button) exitAd.findViewById(R.id.button2);
			TextView view=(TextView) exitAd.findViewById(R.id.textView1);
			// The saved table may also contain rows from earlier launches that were not deleted,
			// and all of them are used below.
			ArrayList<SavedAdsBean> getAds=ads_saved.GetAllAds(context);
			// There is no break here, so if several startup rows are saved, the last one's fields
			// and its shape flags remain.
			for(int i=0;i<getAds.size();i++){
				String AdType=getAds.get(i).getType();
				if(AdType.equals("startup")){
					startupIcon = getAds.get(i).getAppIcon();
					startupurl=getAds.get(i).getGoogleplayurl();
					startupslno=getAds.get(i).getSlno();
					startupdownloadtype=getAds.get(i).getDownloadType();
					startupapppname=getAds.get(i).getAppname();
					startuppkgname=getAds.get(i).getPackagename();
					// Same shape rule as on the database path: a square icon goes to the alert,
					// any other shape to the full-screen dialog d1.
					if(startupIcon.getWidth()==startupIcon.getHeight()){
						showStartupAlert=true;
					}else{
						startupdialog=true;
					}
					Log.i("test", "startup Icon Height and width is "+startupIcon.getWidth()+"  "+startupIcon.getHeight());
				}
			}
			// Exit rows go into the Grid* lists and both bean lists in table order, so grid
			// positions map onto the Grid* lists.
			for(int i=0;i<getAds.size();i++){
				String AdType=getAds.get(i).getType();
				if(AdType.equals("exit")){
					String packagename=getAds.get(i).getPackagename();
					Bitmap ExitAdIcon=getAds.get(i).getAppIcon();
					String url=getAds.get(i).getGoogleplayurl();
					String slno=getAds.get(i).getSlno();
					String appname=getAds.get(i).getAppname();
					String downloadType=getAds.get(i).getDownloadType();
					GridSlno.add(slno);
					GridAppName.add(appname);
					GridPackageName.add(packagename);
					GridUrl.add(url);
					GridDownloadType.add(downloadType);
					exitBean=new ExitBean(ExitAdIcon, slno, packagename, appname, url,downloadType);
					exitAdList.add(exitBean);
					InAppExitAdList.add(exitBean);
				}
			}
			// Exit dialog wiring mirrors the database path; moreApps only hides it so it can
			// reappear on the next back press.
			if(exitAdList.size()!=0){
			GridAdapter adapter=new GridAdapter(context, R.layout.single_grid, exitAdList);
			grid.setAdapter(adapter);
			exitupdialog=true;
			moreApps.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					exitAd.hide();
				}
			});
			exit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					exitAd.dismiss();
					Intent i = new Intent();
			        i.setAction(Intent.ACTION_MAIN);
			        i.addCategory(Intent.CATEGORY_HOME);
			        context.startActivity(i);
					finish();
				}
			});
			//click listener for grid
			grid.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// Position selects from the Grid* lists filled above in the same order as
					// exitAdList.
					String getDownloadType = GridDownloadType.get(position);
					if(getDownloadType.equals("GOOGLE PLAY")){
						selectedgridslno = GridSlno.get(position);
						
						selectedgridurl = GridUrl.get(position);
						selectedgridurl += "&" + "referrer=" + CurrentmPackageName;
						exitAd.dismiss();
						CallingGridClicks();
						Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(selectedgridurl));
						startActivity(browserIntent);													
					}
					else if(getDownloadType.equals("APK")){
						selectedgridslno = GridSlno.get(position);
						
						selectedgridurl = GridUrl.get(position);
					
						selectedgridappname = GridAppName.get(position);
						selectedgridpkgname = GridPackageName.get(position);
						Uri selectedUri = Uri.parse(selectedgridurl);
						String receiverpath=selectedUri.getLastPathSegment();
						Log.i("test", "Receiver Path is "+receiverpath);
						exitAd.dismiss();
						CallingGridClicks();
						Intent i=new Intent(StartActivity.this, DownloadReceiver.class);
						i.putExtra("receiver_path", receiverpath);
						i.putExtra("url", selectedgridurl);
						i.putExtra("appname", selectedgridappname);
						i.putExtra("apppkg", selectedgridpkgname);
						sendBroadcast(i);
						
					}
					
				}
				});
			}
			
			
			
			// Inline grid taps also use the task's CallingGridClicks, which closes exitAd when the
			// report completes.
			if(InAppExitAdList.size()!=0){
				show_ads.setVisibility(View.VISIBLE);
				InAppSingleGridAdapter adapter=new InAppSingleGridAdapter(context, R.layout.inapp_single_grid, InAppExitAdList);
				InAppgridView.setAdapter(adapter);
				InAppgridView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						String getDownloadType = GridDownloadType.get(position);
						if(getDownloadType.equals("GOOGLE PLAY")){
							selectedgridslno = GridSlno.get(position);
							
							selectedgridurl = GridUrl.get(position);
							selectedgridurl += "&" + "referrer=" + CurrentmPackageName;
							exitAd.dismiss();
							CallingGridClicks();
							Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(selectedgridurl));
							startActivity(browserIntent);													
						}
						else if(getDownloadType.equals("APK")){
							selectedgridslno = GridSlno.get(position);
							
							selectedgridurl = GridUrl.get(position);
						
							selectedgridappname = GridAppName.get(position);
							selectedgridpkgname = GridPackageName.get(position);
							Uri selectedUri = Uri.parse(selectedgridurl);
							String receiverpath=selectedUri.getLastPathSegment();
							Log.i("test", "Receiver Path is "+receiverpath);
							exitAd.dismiss();
							CallingGridClicks();
							Intent i=new Intent(StartActivity.this, DownloadReceiver.class);
							i.putExtra("receiver_path", receiverpath);
							i.putExtra("url", selectedgridurl);
							i.putExtra("appname", selectedgridappname);
							i.putExtra("apppkg", selectedgridpkgname);
							sendBroadcast(i);
							
						}
						
					}
					});
			}
			// With no saved startup row, startupIcon may still be null, and then neither the
			// dialog nor the alert is prepared.
			if(startupIcon!=null){
				if(startupdialog){
					iv.setImageBitmap(startupIcon);
					// Touching the startup image opens the store link with this app's package as
					// referrer, or broadcasts the APK download to DownloadReceiver, and reports
					// the tap through CallingClicks.
					iv.setOnTouchListener(new OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if(startupdownloadtype.equals("GOOGLE PLAY")){
								startupurl += "&" + "referrer=" + CurrentmPackageName;
								Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(startupurl));
								startActivity(browserIntent);
								CallingClicks();
							}
							else if(startupdownloadtype.equals("APK")){
								Uri selectedUri = Uri.parse(startupurl);
								String receiverpath=selectedUri.getLastPathSegment();
								CallingClicks();
								Intent i=new Intent(StartActivity.this, DownloadReceiver.class);
								i.putExtra("receiver_path", receiverpath);
								i.putExtra("url", startupurl);
								i.putExtra("appname", startupapppname);
								i.putExtra("apppkg", startuppkgname);
								sendBroadcast(i);
							}
							return false;
						}
						
					});
					close.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							d1.dismiss();
	
						}
					});
				}
				else if(showStartupAlert)
                {
                    // The alert is posted to the UI thread and skipped if the activity is already
                    // finishing, as on the database path.
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if(!isFinishing())
                            {

                                alert= new AlertDialog.Builder(StartActivity.this)
                                    .setTitle(startupapppname)
                                    .setMessage("Install and Enjoy the Best app which is top Rated")
                                   
                                    .setPositiveButton("Install", new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                        	try
                                        	{
                                        		if(startupdownloadtype.equals("GOOGLE PLAY")){
                	    							startupurl += "&" + "referrer=" + CurrentmPackageName;
                	    							Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(startupurl));
                	    							startActivity(browserIntent);
                	    							// The click report is wrapped separately, so a
                	    							// failure while queuing it still lets the store
                	    							// intent open or the APK broadcast be sent.
                	    							try
                	    							{
                	    							CallingAlertClicks();
                	    							}catch (Exception e){
                	    								
                	    								e.printStackTrace();
                	    							}
                	    						}
                	    						else if(startupdownloadtype.equals("APK")){
                	    							Uri selectedUri = Uri.parse(startupurl);
                	    							String receiverpath=selectedUri.getLastPathSegment();
                	    							try
                	    							{
                	    							CallingAlertClicks();
                	    							}
                	    							catch (Exception e)
                	    							{
                	    								e.printStackTrace();
                	    							}
                	    							Intent i=new Intent(StartActivity.this, DownloadReceiver.class);
                	    							i.putExtra("receiver_path", receiverpath);
                	    							i.putExtra("url", startupurl);
                	    							i.putExtra("appname", startupapppname);
                	    							i.putExtra("apppkg", startuppkgname);
                	    							sendBroadcast(i);

                	    						}
                                        	}
                                        	catch (Exception e){
                                        		e.printStackTrace();
                							}
                                        	 // Install always dismisses the alert after handling;
                                        	 // CallingAlertClicks dismisses it again when the
                                        	 // report returns.
                                        	 dialog.dismiss();
                                        }
                                        private void CallingAlertClicks()
                                        {
                                            StringRequest stringRequest = new StringRequest(Method.POST,AdsApi.Api_server_clicks,
                                                    new Response.Listener<String>()
                                                    {
                                                        @Override
                                                        public void onResponse(String response)
                                                        {
                                                            alert.dismiss();
                                                        }
                                                    }, new Response.ErrorListener()
                                                    {
                                                        @Override
                                                        public void onErrorResponse(VolleyError error)
                                                        {
                                                            alert.dismiss();
                                                        }
                                                    })
                                            {
                                                @Override
                                                protected Map<String, String> getParams()
                                                {
                                                    Map<String, String> params = new HashMap<String, String>();
                                                    params.put("slno", startupslno);
                                                    return params;
                                                }
                                            };
                                            clicksQueue.add(stringRequest);
                                        }
                                    })
                                .setNegativeButton("Close",new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                     dialog.dismiss();
                                    }
                                }).setIcon(new BitmapDrawable(getResources(),startupIcon)).show();
                            }
                        }

                    });
                }
			
			}
			// d1 is shown only for a non-square startup icon, after its listeners are set.
			// Otherwise it is dismissed without ever having been shown.
			if(startupdialog){
				try {
					d1.show();
					 d1.setOnKeyListener(new Dialog.OnKeyListener() {

			                @Override
			                public boolean onKey(DialogInterface arg0, int keyCode,
			                        KeyEvent event) {
			                	// Back waits 300 ms before dismissing d1 and consumes every key,
			                	// as the database-path dialog does.
			                	if(keyCode == KeyEvent.KEYCODE_BACK) {
			                		try {
			                			Thread.sleep(300);
			                			d1.dismiss();

			                		} catch (InterruptedException e) {
			                			e.printStackTrace();
			                		}
			                	}
			                	return true;
			                }
			            });
			            d1.setOnCancelListener(new DialogInterface.OnCancelListener() {
			                @Override
			                public void onCancel(DialogInterface dialog) {
			                	d1.dismiss();
			                }
			            });
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				d1.dismiss();
			}

		}
		/**
		 * Task-level click report for both grids: it posts the slno in selectedgridslno, read when
		 * the body is built, and closes exitAd on any outcome.
		 */
		protected void CallingGridClicks() {
			StringRequest stringRequest = new StringRequest(Method.POST,AdsApi.Api_server_clicks,
					new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						exitAd.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						exitAd.dismiss();
					}
				}){
					@Override  
					protected Map<String, String> getParams() {  
						Map<String, String> params = new HashMap<String, String>();  
						params.put("slno",selectedgridslno);
						return params;  
					}              
				};
				clicksQueue.add(stringRequest);
			}
		
		/**
		 * Reports a tap on the startup dialog with startupslno and dismisses d1 when the server
		 * answers or the request fails.
		 */
		protected void CallingClicks() {
				StringRequest stringRequest = new StringRequest(Method.POST,AdsApi.Api_server_clicks,
						new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						d1.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						d1.dismiss();
					}
				})
				{
					@Override  
					protected Map<String, String> getParams() {  
						Map<String, String> params = new HashMap<String, String>();  
						params.put("slno", startupslno);
						return params;  
					}              
				};
				clicksQueue.add(stringRequest);
			}
	}
	/**
	 * Hands the shared AdIcon_List to the task; the response listener has finished filling it and
	 * its parallel lists before this call.
	 */
	protected void DownloadingImages() {
		DownloadImagesAsyncTask imgDownload=new DownloadImagesAsyncTask(AdIcon_List);
		imgDownload.execute();
	}
	@Override
    public void onResume() {
      // StartAppAd is told about resume and pause before the superclass call, keeping its ad state
      // in step with the activity.
      startAppAd.onResume();
      super.onResume();
    }
    
    @Override
    public void onPause() {
      startAppAd.onPause();
      super.onPause();
    }
    
    @Override
	public void onBackPressed() {
      // When an exit dialog has been prepared, back shows it and stops there, so leaving is
      // possible only through its Exit button. Otherwise StartApp's back handling runs, followed
      // by the default back behaviour.
      if(exitupdialog){
        exitAd.show();
        return;
      }
      startAppAd.onBackPressed();
     super.onBackPressed();
   }
}
