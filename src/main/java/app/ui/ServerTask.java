/*
 * Runs one of several server requests on a background thread, chosen by the integer task type
 * fixed at construction, and then applies the outcome to the screen that started it. The
 * background step does the network work and leaves the response text in the shared result field.
 * For task 6 it also replaces argument with a downloaded bitmap. The pre-step shows a progress
 * dialog for tasks 0–4 and 8, and the post-step reads result, argument and the target to update
 * views, local stores, preferences and dialogs. Because every branch casts target to a fixed type,
 * the object passed in must match the task type.
 */
package app.ui;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.params.BasicHttpParams;
import cz.msebera.android.httpclient.params.HttpConnectionParams;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.dialog.MessageDialog;
import app.dialog.ProgressDialogFragment;
import app.net.FormPoster;
import app.util.GoldUtil;
import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import net.obdefen.myojiFalconry.ItemOwnActivity;
import net.obdefen.myojiFalconry.MainActivity;
import net.obdefen.myojiFalconry.R;
import net.obdefen.myojiFalconry.RankingActivity;
import net.obdefen.myojiFalconry.TopActivity;
import net.obdefen.myojiFalconry.VillageDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the raw AsyncTask, so parameters, progress and result are all Object. Every
 * doInBackground path returns null, so outcomes travel through the result and argument fields
 * instead of the return value.
 */
public final class ServerTask extends AsyncTask {
   /**
    * Selects the branch in all three callbacks. Tasks 0–4 list an item on the market, 5 claims a
    * present, 6 loads the information list, 7 and 9 fetch the user's own ranking, and 8 restores
    * user data. An unmapped value runs the default branches, which behave like 9 in the background
    * and post steps and do nothing before execution.
    */
   public final int taskType;
   /**
    * The caller the task reports back to. Tasks 0–4 expect an ItemBuyClickListener, 5 and 6 a
    * MainActivity, 7 a RankingActivity, 8 a TopActivity, and 9 or any other value a
    * VillageDetailActivity. Any other type fails at the cast.
    */
   public final Object target;
   /**
    * Per-task input: the price String for 0–4, the present JSONObject for 5, the preferences
    * object for 7 and 9, and the transfer key String for 8. For task 6 the background step
    * overwrites it with the first information image as a Bitmap, which the post step then draws.
    */
   public Object argument;
   /**
    * Raw response body written by the background step and read by the post step. The general,
    * ranking and village constructors start it as the empty string, which every post handler
    * treats as failure, so a request that throws leaves that failure state in place. The
    * MainActivity constructor leaves it null.
    */
   public String result;

   /**
    * Runs on the worker thread. Each branch builds its URL from the scheme and host string
    * resources plus a fixed server path, stores the body in result and returns null.
    */
   @Override
   public final Object doInBackground(Object[] params) {
      switch(this.taskType) {
         case 0: {
            ItemOwnActivity activity = ((ItemBuyClickListener)this.target).activity;
            // Opens the app's preference file in private mode (0); it is only read here, for the
            // uuid.
            SharedPreferences preferences = activity.getSharedPreferences(activity.getText(R.string.preference_file_key).toString(), 0);
            preferences.edit();

            try {
               // The path already ends in "?", so the encoded query is appended directly with no
               // separator logic.
               String url = activity.getText(R.string.web_scheme).toString() + activity.getText(R.string.web_host).toString() + "/myojiFalconryWeb/itemMarketPut.htm?";

               try {
                  ArrayList pairs = new ArrayList();
                  // Item fields come from the activity's itemData map; a missing key makes
                  // toString throw, which the catch below logs, leaving result empty.
                  pairs.add(new BasicNameValuePair("itemId", activity.itemData.get("item_id").toString()));
                  pairs.add(new BasicNameValuePair("itemName", activity.itemData.get("item_name").toString()));
                  pairs.add(new BasicNameValuePair("itemText", activity.itemData.get("item_text").toString()));
                  pairs.add(new BasicNameValuePair("itemKind", activity.itemData.get("item_kind").toString()));
                  // The price must be a String; a different argument type throws
                  // ClassCastException inside the try and the request is skipped.
                  pairs.add(new BasicNameValuePair("price", (String)this.argument));
                  // The uuid falls back to the empty string when the preference is absent, and the
                  // request is still sent.
                  pairs.add(new BasicNameValuePair("uuid", preferences.getString(activity.getText(R.string.uuid).toString(), "")));
                  // Encodes the pairs in insertion order as UTF-8, for example itemId 12 and price
                  // 500 give "itemId=12&itemName=...&price=500&uuid=...".
                  String query = URLEncodedUtils.format(pairs, "UTF-8");
                  HttpURLConnection connection = (HttpURLConnection)new URL(url + query).openConnection();
                  // The server receives a fixed ClientName header on this request, as on the
                  // present and restore requests.
                  connection.setRequestProperty("ClientName", "myojiAndroid");
                  // HttpURLConnection throws here for HTTP error statuses, so a rejected request
                  // lands in the catch with result unchanged.
                  InputStream inputStream = connection.getInputStream();
                  // No charset is given, so the platform default is used; on Android that is
                  // UTF-8.
                  InputStreamReader reader = new InputStreamReader(inputStream);
                  StringBuilder builder = new StringBuilder();
                  char[] buffer = new char[1024];

                  // Reads 1024 chars at a time until read returns -1. Result is assigned only once
                  // the whole body is read, so an I/O error mid-stream keeps the earlier value.
                  while(true) {
                     int read = reader.read(buffer);
                     if(read < 0) {
                        this.result = builder.toString();
                        break;
                     }

                     builder.append(buffer, 0, read);
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }
            } catch (Exception e) {
               // The outer catch silently covers failures while building the URL from resources;
               // request errors are already logged by the inner one.
               ;
            }
            return null;
         }
         // Same market-listing request as case 0; the task types differ only in how onPostExecute
         // refreshes the list.
         case 1: {
            ItemOwnActivity activity = ((ItemBuyClickListener)this.target).activity;
            SharedPreferences preferences = activity.getSharedPreferences(activity.getText(R.string.preference_file_key).toString(), 0);
            preferences.edit();

            try {
               String url = activity.getText(R.string.web_scheme).toString() + activity.getText(R.string.web_host).toString() + "/myojiFalconryWeb/itemMarketPut.htm?";

               try {
                  ArrayList pairs = new ArrayList();
                  pairs.add(new BasicNameValuePair("itemId", activity.itemData.get("item_id").toString()));
                  pairs.add(new BasicNameValuePair("itemName", activity.itemData.get("item_name").toString()));
                  pairs.add(new BasicNameValuePair("itemText", activity.itemData.get("item_text").toString()));
                  pairs.add(new BasicNameValuePair("itemKind", activity.itemData.get("item_kind").toString()));
                  pairs.add(new BasicNameValuePair("price", (String)this.argument));
                  pairs.add(new BasicNameValuePair("uuid", preferences.getString(activity.getText(R.string.uuid).toString(), "")));
                  String query = URLEncodedUtils.format(pairs, "UTF-8");
                  HttpURLConnection connection = (HttpURLConnection)new URL(url + query).openConnection();
                  connection.setRequestProperty("ClientName", "myojiAndroid");
                  InputStream inputStream = connection.getInputStream();
                  InputStreamReader reader = new InputStreamReader(inputStream);
                  StringBuilder builder = new StringBuilder();
                  char[] buffer = new char[1024];

                  while(true) {
                     int read = reader.read(buffer);
                     if(read < 0) {
                        this.result = builder.toString();
                        break;
                     }

                     builder.append(buffer, 0, read);
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }
            } catch (Exception e) {
               ;
            }
            return null;
         }
         // Same market-listing request as case 0.
         case 2: {
            ItemOwnActivity activity = ((ItemBuyClickListener)this.target).activity;
            SharedPreferences preferences = activity.getSharedPreferences(activity.getText(R.string.preference_file_key).toString(), 0);
            preferences.edit();

            try {
               String url = activity.getText(R.string.web_scheme).toString() + activity.getText(R.string.web_host).toString() + "/myojiFalconryWeb/itemMarketPut.htm?";

               try {
                  ArrayList pairs = new ArrayList();
                  pairs.add(new BasicNameValuePair("itemId", activity.itemData.get("item_id").toString()));
                  pairs.add(new BasicNameValuePair("itemName", activity.itemData.get("item_name").toString()));
                  pairs.add(new BasicNameValuePair("itemText", activity.itemData.get("item_text").toString()));
                  pairs.add(new BasicNameValuePair("itemKind", activity.itemData.get("item_kind").toString()));
                  pairs.add(new BasicNameValuePair("price", (String)this.argument));
                  pairs.add(new BasicNameValuePair("uuid", preferences.getString(activity.getText(R.string.uuid).toString(), "")));
                  String query = URLEncodedUtils.format(pairs, "UTF-8");
                  HttpURLConnection connection = (HttpURLConnection)new URL(url + query).openConnection();
                  connection.setRequestProperty("ClientName", "myojiAndroid");
                  InputStream inputStream = connection.getInputStream();
                  InputStreamReader reader = new InputStreamReader(inputStream);
                  StringBuilder builder = new StringBuilder();
                  char[] buffer = new char[1024];

                  while(true) {
                     int read = reader.read(buffer);
                     if(read < 0) {
                        this.result = builder.toString();
                        break;
                     }

                     builder.append(buffer, 0, read);
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }
            } catch (Exception e) {
               ;
            }
            return null;
         }
         // Same market-listing request as case 0; its post handler reloads the item list a second
         // time after the dialog.
         case 3: {
            ItemOwnActivity activity = ((ItemBuyClickListener)this.target).activity;
            SharedPreferences preferences = activity.getSharedPreferences(activity.getText(R.string.preference_file_key).toString(), 0);
            preferences.edit();

            try {
               String url = activity.getText(R.string.web_scheme).toString() + activity.getText(R.string.web_host).toString() + "/myojiFalconryWeb/itemMarketPut.htm?";

               try {
                  ArrayList pairs = new ArrayList();
                  pairs.add(new BasicNameValuePair("itemId", activity.itemData.get("item_id").toString()));
                  pairs.add(new BasicNameValuePair("itemName", activity.itemData.get("item_name").toString()));
                  pairs.add(new BasicNameValuePair("itemText", activity.itemData.get("item_text").toString()));
                  pairs.add(new BasicNameValuePair("itemKind", activity.itemData.get("item_kind").toString()));
                  pairs.add(new BasicNameValuePair("price", (String)this.argument));
                  pairs.add(new BasicNameValuePair("uuid", preferences.getString(activity.getText(R.string.uuid).toString(), "")));
                  String query = URLEncodedUtils.format(pairs, "UTF-8");
                  HttpURLConnection connection = (HttpURLConnection)new URL(url + query).openConnection();
                  connection.setRequestProperty("ClientName", "myojiAndroid");
                  InputStream inputStream = connection.getInputStream();
                  InputStreamReader reader = new InputStreamReader(inputStream);
                  StringBuilder builder = new StringBuilder();
                  char[] buffer = new char[1024];

                  while(true) {
                     int read = reader.read(buffer);
                     if(read < 0) {
                        this.result = builder.toString();
                        break;
                     }

                     builder.append(buffer, 0, read);
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }
            } catch (Exception e) {
               ;
            }
            return null;
         }
         case 4:
            // Task 4 sends the same listing request through a helper method.
            return this.putItemToMarket(params);
         case 5: {
            MainActivity activity = (MainActivity)this.target;
            // The ready flag is set as soon as the task starts, whatever the outcome of the
            // request.
            activity.isReady = true;

            try {
               String url = activity.getText(R.string.web_scheme).toString() + activity.getText(R.string.web_host).toString() + "/myojiFalconryWeb/applyPresent.htm?";
               ArrayList pairs = new ArrayList();
               SharedPreferences preferences = activity.getSharedPreferences(activity.getText(R.string.preference_file_key).toString(), 0);
               pairs.add(new BasicNameValuePair("uuid", preferences.getString(activity.getText(R.string.uuid).toString(), "")));
               // The present id is read as an int from the JSON argument; a missing key throws
               // JSONException, the silent catch leaves result empty, and the post step then does
               // nothing.
               pairs.add(new BasicNameValuePair("presentId", Integer.toString(((JSONObject)this.argument).getInt("presentId"))));
               String query = URLEncodedUtils.format(pairs, "UTF-8");
               HttpGet get = new HttpGet(url + query);
               get.setHeader("ClientName", "myojiAndroid");
               // Uses the HttpClient API instead of HttpURLConnection; a fresh default client is
               // created for each request.
               HttpResponse response = HttpClients.createDefault().execute(get);
               // Only status 200 stores the body; any other status is turned into an exception so
               // it takes the same silent path as a network error.
               if (response.getStatusLine().getStatusCode() == 200) {
                   this.result = EntityUtils.toString(response.getEntity(), "UTF-8");
               } else {
                   throw new Exception("");
               }
            } catch (Exception e) {}
            return null;
         }
         case 6:
            return this.loadInformationList(params);
         case 7:
            return this.fetchOwnRanking(params);
         case 8:
            return this.restoreUserData(params);
         // Reached for task 9 and any unmapped type.
         default: {
            Context activity = (VillageDetailActivity)this.target;
            String url = activity.getText(R.string.web_scheme).toString() + activity.getText(R.string.web_host).toString() + "/myojiFalconryWeb/ownRankingJSON.htm?";

            try {
               ArrayList pairs = new ArrayList();
               // The uuid comes from the preferences the village constructor put in argument, with
               // the key name read from a string resource.
               pairs.add(new BasicNameValuePair("uuid", ((SharedPreferences)this.argument).getString(activity.getText(R.string.uuid).toString(), "")));
               // The ranking kind is fixed at "1" here, while the ranking screen sends its own
               // rankType.
               pairs.add(new BasicNameValuePair("kind", "1"));
               String query = URLEncodedUtils.format(pairs, "UTF-8");
               HttpGet get = new HttpGet(url + query);
               get.setHeader("ClientName", "myojiAndroid");
               HttpResponse response = HttpClients.createDefault().execute(get);
               if (response.getStatusLine().getStatusCode() == 200) {
                   this.result = EntityUtils.toString(response.getEntity(), "UTF-8");
               } else {
                   throw new Exception("");
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
            return null;
         }
      }
   }

   /**
    * Runs on the main thread after the background step. Since o is always null, each branch reads
    * this.result.
    */
   @Override
   public final void onPostExecute(Object o) {
      switch(this.taskType) {
         case 0: {
            // Tasks 0–4 report to the click listener, whose activity owns the progress dialog,
            // busy flag and item data.
            ItemBuyClickListener listener = (ItemBuyClickListener)this.target;
            try {
               ItemOwnActivity owner = listener.activity;
               // Clears the busy flag and dismisses the progress dialog before interpreting the
               // result, so the screen is released even if parsing below throws.
               owner.busy = false;
               if (owner.progressDialog != null) {
                  owner.progressDialog.tryDismiss();
               }
               String result = this.result;
               ItemOwnActivity activity = listener.activity;
               // Splits into three outcomes: exactly "fail" shows a failure dialog, exactly
               // "success" updates the inventory, and anything else (empty, null or other text)
               // shows a second failure dialog.
               if (result != null && result.length() != 0 && this.result.equals("fail")) {
                  MessageDialog dialog = new MessageDialog(activity);
                  dialog.title = activity.itemData.get("item_name").toString();
                  dialog.message = "出品できませんでした。再度お試しください。";
                  // Failure dialogs use alertType 100 and the success dialog uses 103.
                  dialog.alertType = 100;
                  dialog.destroyButton = "OK";
                  dialog.show();
               } else {
                  String result2 = this.result;
                  if (result2 != null && result2.length() != 0 && this.result.equals("success")) {
                     // With item_count 3 the stored count drops to 2; with item_count 1 the item
                     // row is removed instead of being left at 0. A non-numeric count throws
                     // NumberFormatException, which is logged and no dialog is shown.
                     if (Integer.parseInt(activity.itemData.get("item_count").toString()) > 1) {
                        activity.inventoryStore.decreaseItemCount(Integer.parseInt(activity.itemData.get("item_id").toString()), 1);
                     } else {
                        activity.inventoryStore.deleteItem(Integer.parseInt(activity.itemData.get("item_id").toString()));
                     }
                     // Records the listing in the village history as the item name plus a fixed
                     // suffix, under code "31".
                     activity.inventoryStore.insertVillageHistory(activity.itemData.get("item_name") + "を出品", "31");
                     // Refreshes the on-screen list from the store before the dialog appears, so
                     // the listed item is already gone behind it.
                     activity.reloadItems();
                     MessageDialog dialog = new MessageDialog(activity);
                     dialog.title = activity.itemData.get("item_name").toString();
                     dialog.message = "出品しました";
                     dialog.alertType = 103;
                     dialog.destroyButton = "OK";
                     dialog.show();
                  } else {
                     MessageDialog dialog = new MessageDialog(activity);
                     dialog.title = activity.itemData.get("item_name").toString();
                     dialog.message = "出品できませんでした再度お試しください。";
                     dialog.alertType = 100;
                     dialog.destroyButton = "OK";
                     dialog.show();
                  }
               }
               return;
            } catch (Exception e) {
               e.printStackTrace();
               return;
            }
         }
         case 1: {
            // Same post handling as case 0.
            ItemBuyClickListener listener = (ItemBuyClickListener)this.target;
            try {
               ItemOwnActivity owner = listener.activity;
               owner.busy = false;
               if (owner.progressDialog != null) {
                  owner.progressDialog.tryDismiss();
               }
               String result = this.result;
               ItemOwnActivity activity = listener.activity;
               if (result != null && result.length() != 0 && this.result.equals("fail")) {
                  MessageDialog dialog = new MessageDialog(activity);
                  dialog.title = activity.itemData.get("item_name").toString();
                  dialog.message = "出品できませんでした。再度お試しください。";
                  dialog.alertType = 100;
                  dialog.destroyButton = "OK";
                  dialog.show();
               } else {
                  String result2 = this.result;
                  if (result2 != null && result2.length() != 0 && this.result.equals("success")) {
                     if (Integer.parseInt(activity.itemData.get("item_count").toString()) > 1) {
                        activity.inventoryStore.decreaseItemCount(Integer.parseInt(activity.itemData.get("item_id").toString()), 1);
                     } else {
                        activity.inventoryStore.deleteItem(Integer.parseInt(activity.itemData.get("item_id").toString()));
                     }
                     activity.inventoryStore.insertVillageHistory(activity.itemData.get("item_name") + "を出品", "31");
                     activity.reloadItems();
                     MessageDialog dialog = new MessageDialog(activity);
                     dialog.title = activity.itemData.get("item_name").toString();
                     dialog.message = "出品しました";
                     dialog.alertType = 103;
                     dialog.destroyButton = "OK";
                     dialog.show();
                  } else {
                     MessageDialog dialog = new MessageDialog(activity);
                     dialog.title = activity.itemData.get("item_name").toString();
                     dialog.message = "出品できませんでした再度お試しください。";
                     dialog.alertType = 100;
                     dialog.destroyButton = "OK";
                     dialog.show();
                  }
               }
               return;
            } catch (Exception e) {
               e.printStackTrace();
               return;
            }
         }
         case 2: {
            // Same post handling as case 0.
            ItemBuyClickListener listener = (ItemBuyClickListener)this.target;
            try {
               ItemOwnActivity owner = listener.activity;
               owner.busy = false;
               if (owner.progressDialog != null) {
                  owner.progressDialog.tryDismiss();
               }
               String result = this.result;
               ItemOwnActivity activity = listener.activity;
               if (result != null && result.length() != 0 && this.result.equals("fail")) {
                  MessageDialog dialog = new MessageDialog(activity);
                  dialog.title = activity.itemData.get("item_name").toString();
                  dialog.message = "出品できませんでした。再度お試しください。";
                  dialog.alertType = 100;
                  dialog.destroyButton = "OK";
                  dialog.show();
               } else {
                  String result2 = this.result;
                  if (result2 != null && result2.length() != 0 && this.result.equals("success")) {
                     if (Integer.parseInt(activity.itemData.get("item_count").toString()) > 1) {
                        activity.inventoryStore.decreaseItemCount(Integer.parseInt(activity.itemData.get("item_id").toString()), 1);
                     } else {
                        activity.inventoryStore.deleteItem(Integer.parseInt(activity.itemData.get("item_id").toString()));
                     }
                     activity.inventoryStore.insertVillageHistory(activity.itemData.get("item_name") + "を出品", "31");
                     activity.reloadItems();
                     MessageDialog dialog = new MessageDialog(activity);
                     dialog.title = activity.itemData.get("item_name").toString();
                     dialog.message = "出品しました";
                     dialog.alertType = 103;
                     dialog.destroyButton = "OK";
                     dialog.show();
                  } else {
                     MessageDialog dialog = new MessageDialog(activity);
                     dialog.title = activity.itemData.get("item_name").toString();
                     dialog.message = "出品できませんでした再度お試しください。";
                     dialog.alertType = 100;
                     dialog.destroyButton = "OK";
                     dialog.show();
                  }
               }
               return;
            } catch (Exception e) {
               e.printStackTrace();
               return;
            }
         }
         case 3: {
            // Same post handling as case 0, except that the list is reloaded again after the
            // success dialog is shown.
            ItemBuyClickListener listener = (ItemBuyClickListener)this.target;
            try {
               ItemOwnActivity owner = listener.activity;
               owner.busy = false;
               if (owner.progressDialog != null) {
                  owner.progressDialog.tryDismiss();
               }
               String result = this.result;
               ItemOwnActivity activity = listener.activity;
               if (result != null && result.length() != 0 && this.result.equals("fail")) {
                  MessageDialog dialog = new MessageDialog(activity);
                  dialog.title = activity.itemData.get("item_name").toString();
                  dialog.message = "出品できませんでした。再度お試しください。";
                  dialog.alertType = 100;
                  dialog.destroyButton = "OK";
                  dialog.show();
               } else {
                  String result2 = this.result;
                  if (result2 != null && result2.length() != 0 && this.result.equals("success")) {
                     if (Integer.parseInt(activity.itemData.get("item_count").toString()) > 1) {
                        activity.inventoryStore.decreaseItemCount(Integer.parseInt(activity.itemData.get("item_id").toString()), 1);
                     } else {
                        activity.inventoryStore.deleteItem(Integer.parseInt(activity.itemData.get("item_id").toString()));
                     }
                     activity.inventoryStore.insertVillageHistory(activity.itemData.get("item_name") + "を出品", "31");
                     activity.reloadItems();
                     MessageDialog dialog = new MessageDialog(activity);
                     dialog.title = activity.itemData.get("item_name").toString();
                     dialog.message = "出品しました";
                     dialog.alertType = 103;
                     dialog.destroyButton = "OK";
                     dialog.show();
                     // Second reload after the dialog is shown; case 4 does the same.
                     activity.reloadItems();
                  } else {
                     MessageDialog dialog = new MessageDialog(activity);
                     dialog.title = activity.itemData.get("item_name").toString();
                     dialog.message = "出品できませんでした再度お試しください。";
                     dialog.alertType = 100;
                     dialog.destroyButton = "OK";
                     dialog.show();
                  }
               }
               return;
            } catch (Exception e) {
               e.printStackTrace();
               return;
            }
         }
         case 4: {
            // Same post handling as case 3, including the second reload.
            ItemBuyClickListener listener = (ItemBuyClickListener)this.target;
            try {
               ItemOwnActivity owner = listener.activity;
               owner.busy = false;
               if (owner.progressDialog != null) {
                  owner.progressDialog.tryDismiss();
               }
               String result = this.result;
               ItemOwnActivity activity = listener.activity;
               if (result != null && result.length() != 0 && this.result.equals("fail")) {
                  MessageDialog dialog = new MessageDialog(activity);
                  dialog.title = activity.itemData.get("item_name").toString();
                  dialog.message = "出品できませんでした。再度お試しください。";
                  dialog.alertType = 100;
                  dialog.destroyButton = "OK";
                  dialog.show();
               } else {
                  String result2 = this.result;
                  if (result2 != null && result2.length() != 0 && this.result.equals("success")) {
                     if (Integer.parseInt(activity.itemData.get("item_count").toString()) > 1) {
                        activity.inventoryStore.decreaseItemCount(Integer.parseInt(activity.itemData.get("item_id").toString()), 1);
                     } else {
                        activity.inventoryStore.deleteItem(Integer.parseInt(activity.itemData.get("item_id").toString()));
                     }
                     activity.inventoryStore.insertVillageHistory(activity.itemData.get("item_name") + "を出品", "31");
                     activity.reloadItems();
                     MessageDialog dialog = new MessageDialog(activity);
                     dialog.title = activity.itemData.get("item_name").toString();
                     dialog.message = "出品しました";
                     dialog.alertType = 103;
                     dialog.destroyButton = "OK";
                     dialog.show();
                     activity.reloadItems();
                  } else {
                     MessageDialog dialog = new MessageDialog(activity);
                     dialog.title = activity.itemData.get("item_name").toString();
                     dialog.message = "出品できませんでした再度お試しください。";
                     dialog.alertType = 100;
                     dialog.destroyButton = "OK";
                     dialog.show();
                  }
               }
               return;
            } catch (Exception e) {
               e.printStackTrace();
               return;
            }
         }
         // Tasks 5 to 8 hand off to helpers that read the fields set in the background step.
         case 5: 
            this.showPresentResult(o);
            return;
         case 6: 
            this.showInformationButton(o);
            return;
         case 7: 
            this.showOwnRank(o);
            return;
         case 8:
            this.showRestoreResult(o);
            return;
         case 9: 
         default: {
            // The village screen gets its rank from the same ownRanking response as the ranking
            // screen.
            VillageDetailActivity activity = (VillageDetailActivity)this.target;
            new ArrayList<>();
            try {
                String result = this.result;
                // ownRank is assigned inside the condition whenever the body is non-empty and not
                // "fail", even when the rank is 0. The label changes only for a non-zero rank.
                // Non-JSON text throws JSONException, which is logged.
                if (result != null && result.length() != 0 && !this.result.equals("fail")
                        && (activity.ownRank = new JSONObject(this.result).getInt("rank")) != 0) {
                    TextView nameView = (TextView)activity.findViewById(R.id.villagename);
                    // With myoji stored and rank 5 the label reads myoji + "家 (家臣数5位)". This
                    // preference key is the literal "myoji", not a resource string.
                    nameView.setText(((SharedPreferences)this.argument).getString("myoji", "")
                            + "家 (家臣数" + activity.ownRank + "位)");
                }
                return;
            }
            catch (JSONException e) {
               e.printStackTrace();
                return;
            }
         }
      }
   }

   /**
    * Runs on the main thread before the background step. Only tasks 0–4 and 8 show a progress
    * dialog; 5–7 and unmapped types show nothing.
    */
   @Override
   public final void onPreExecute() {
      switch(this.taskType) {
      case 0: {
         ItemBuyClickListener listener = (ItemBuyClickListener)this.target;
         // Stores the new dialog on the activity so the post step can dismiss it. A later task
         // replaces the reference, so only the newest dialog can be dismissed this way.
         listener.activity.progressDialog = ProgressDialogFragment.newInstance("読み込み中…");
         ItemOwnActivity activity = listener.activity;
         // Shown through showDelayed on the activity's support fragment manager under the tag
         // "Tag".
         activity.progressDialog.showDelayed(activity.getSupportFragmentManager(), "Tag");
         return;
      }
      case 1: {
         ItemBuyClickListener listener = (ItemBuyClickListener)this.target;
         // Same progress dialog as case 0.
         listener.activity.progressDialog = ProgressDialogFragment.newInstance("読み込み中…");
         ItemOwnActivity activity = listener.activity;
         activity.progressDialog.showDelayed(activity.getSupportFragmentManager(), "Tag");
         return;
      }
      case 2: {
         ItemBuyClickListener listener = (ItemBuyClickListener)this.target;
         // Same progress dialog as case 0.
         listener.activity.progressDialog = ProgressDialogFragment.newInstance("読み込み中…");
         ItemOwnActivity activity = listener.activity;
         activity.progressDialog.showDelayed(activity.getSupportFragmentManager(), "Tag");
         return;
      }
      case 3: {
         ItemBuyClickListener listener = (ItemBuyClickListener)this.target;
         // Same progress dialog as case 0.
         listener.activity.progressDialog = ProgressDialogFragment.newInstance("読み込み中…");
         ItemOwnActivity activity = listener.activity;
         activity.progressDialog.showDelayed(activity.getSupportFragmentManager(), "Tag");
         return;
      }
      case 4: {
         ItemBuyClickListener listener = (ItemBuyClickListener)this.target;
         // Same progress dialog as case 0.
         listener.activity.progressDialog = ProgressDialogFragment.newInstance("読み込み中…");
         ItemOwnActivity activity = listener.activity;
         activity.progressDialog.showDelayed(activity.getSupportFragmentManager(), "Tag");
         return;
      }
      case 5: 
      case 6: 
      case 7: 
         break;
      case 8: {
         // The restore message asks the user not to operate the app while the transfer runs, since
         // extraction replaces the database file on disk.
         ProgressDialogFragment progress = ProgressDialogFragment.newInstance("引き継ぎしています。\n途中で操作するとデータが破損する事がありますので、そのままお待ちください。");
         TopActivity activity = (TopActivity)this.target;
         // Kept on the TopActivity so showRestoreResult can dismiss it.
         activity.progressDialog = progress;
         activity.progressDialog.showDelayed(activity.getSupportFragmentManager(), "Tag");
         break;
      }
      default:
         return;
      }
   }

   /**
    * Builds task 6. Argument and result stay null until the background step runs; the post step
    * reads the activity's itemList rather than result.
    */
   public ServerTask(MainActivity activity) {
      this.taskType = 6;
      this.target = activity;
   }

   /**
    * General constructor for tasks 0–5 and 8. Result starts empty so that a failed request reads
    * as failure.
    */
   public ServerTask(Object target, int taskType, Object argument) {
      this.taskType = taskType;
      this.target = target;
      this.argument = argument;
      this.result = "";
   }

   /**
    * Builds task 7 with the activity's preferences as argument, for reading the uuid in the
    * background.
    */
   public ServerTask(RankingActivity activity) {
      this.taskType = 7;
      this.target = activity;
      this.argument = activity.getSharedPreferences(activity.getText(R.string.preference_file_key).toString(), 0);
      this.result = "";
   }

   /**
    * Builds task 9 with the activity's preferences as argument; its post step also reads myoji
    * from them.
    */
   public ServerTask(VillageDetailActivity activity) {
      this.taskType = 9;
      this.target = activity;
      this.argument = activity.getSharedPreferences(activity.getText(R.string.preference_file_key).toString(), 0);
      this.result = "";
   }

   /**
    * Sends the same listing request as cases 0–3, reading the body into a StringBuilder and
    * storing it only after the stream ends. Returns null on every path.
    */
   private final Object putItemToMarket(Object[] params) {
      ItemOwnActivity activity = ((ItemBuyClickListener)this.target).activity;
      SharedPreferences preferences = activity.getSharedPreferences(activity.getText(R.string.preference_file_key).toString(), 0);
      preferences.edit();
      try {
         String url = activity.getText(R.string.web_scheme).toString() + activity.getText(R.string.web_host).toString() + "/myojiFalconryWeb/itemMarketPut.htm?";
         try {
            ArrayList pairs = new ArrayList();
            pairs.add(new BasicNameValuePair("itemId", activity.itemData.get("item_id").toString()));
            pairs.add(new BasicNameValuePair("itemName", activity.itemData.get("item_name").toString()));
            pairs.add(new BasicNameValuePair("itemText", activity.itemData.get("item_text").toString()));
            pairs.add(new BasicNameValuePair("itemKind", activity.itemData.get("item_kind").toString()));
            // The price must be a String, as in the inline cases; any failure leaves result at its
            // previous value.
            pairs.add(new BasicNameValuePair("price", (String)this.argument));
            pairs.add(new BasicNameValuePair("uuid", preferences.getString(activity.getText(R.string.uuid).toString(), "")));
            String query = URLEncodedUtils.format(pairs, "UTF-8");
            HttpURLConnection connection = (HttpURLConnection)new URL(url + query).openConnection();
            connection.setRequestProperty("ClientName", "myojiAndroid");
            InputStream inputStream = connection.getInputStream();
            InputStreamReader reader = new InputStreamReader(inputStream);
            StringBuilder builder = new StringBuilder();
            char[] buffer = new char[1024];
            while (true) {
                int read = reader.read(buffer);
                // read returns -1 only at end of stream, which ends the loop.
                if (read < 0) {
                    break;
                }
                builder.append(buffer, 0, read);
            }
            this.result = builder.toString();
            return null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
      } catch (Exception ex) {}
      return null;
    }

    /**
     * Fetches the information list from the host in the web_host_info resource, with no ClientName
     * header. It parses the list into the activity and, when the list is non-empty, downloads the
     * first entry's PNG into argument. All errors are swallowed, so a failure leaves itemList and
     * argument as they were.
     */
    private final Object loadInformationList(Object[] params) {
      MainActivity activity = (MainActivity)this.target;

      try {
         String url = activity.getText(R.string.web_scheme).toString() + activity.getText(R.string.web_host_info).toString() + "/myojiFalconryWeb/informationListJSON.htm";
         HttpGet get = new HttpGet(url);
         HttpResponse response = HttpClients.createDefault().execute(get);
         if(response.getStatusLine().getStatusCode() == 200) {
            String body = EntityUtils.toString(response.getEntity(), "UTF-8");
            this.result = body;
            // A "fail" body is stored in result but not parsed.
            if(body != null && body.length() != 0 && !this.result.equals("fail")) {
               // itemList is replaced from the worker thread and is read on the main thread only
               // after this method returns.
               activity.itemList = MainActivity.parseInformationList(this.result);
               if(activity.itemList.size() != 0) {
                  Map information = (Map)activity.itemList.get(0);
                  // The image comes from web_host, not web_host_info; for informationId 42 the
                  // path ends in "/informationImages/42.png".
                  String imageUrl = activity.getText(R.string.web_scheme).toString() + activity.getText(R.string.web_host).toString() + "/myojiFalconryWeb/informationImages/" + information.get("informationId").toString() + ".png";
                  // Picasso's get() downloads synchronously, which is permitted here because this
                  // runs off the main thread.
                  this.argument = Picasso.get().load(imageUrl).get();
               }
            }
         } else {
            throw new Exception("");
         }
      } catch (Exception e) {
         ;
      }

      return null;
   }

   /**
    * Sends the ranking request as a form post through FormPoster instead of a query string. The
    * kind comes from the screen's rankType, and on any exception result stays empty.
    */
   private final Object fetchOwnRanking(Object[] params) {
      RankingActivity activity = (RankingActivity)this.target;
      String url = activity.getText(R.string.web_scheme).toString() + activity.getText(R.string.web_host).toString() + "/myojiFalconryWeb/ownRankingJSON.htm?";

      try {
         ArrayList pairs = new ArrayList();
         pairs.add(new BasicNameValuePair("uuid", ((SharedPreferences)this.argument).getString(activity.getText(R.string.uuid).toString(), "")));
         pairs.add(new BasicNameValuePair("kind", Integer.toString(activity.rankType)));
         FormPoster poster = new FormPoster();
         poster.post(url, pairs);
         this.result = poster.getResponse();
      } catch (Exception e) {
         e.printStackTrace();
      }

      return null;
   }

   /**
    * Restores a user's data from the server in two steps. It first sends the transfer key to get a
    * JSON user record, then downloads that user's zip archive, checks it, and extracts it over the
    * local database. The key is both the lookup parameter and the archive password. On any
    * exception result becomes null so showRestoreResult reports failure.
    */
   private final Object restoreUserData(Object[] params) {
      String key = (String)this.argument;
      TopActivity activity = (TopActivity)this.target;
      activity.getSharedPreferences(activity.getText(R.string.preference_file_key).toString(), 0).edit();

      try {
         String url = activity.getText(R.string.web_scheme).toString() + activity.getText(R.string.web_host).toString() + "/myojiFalconryWeb/restoreJSON.htm?";

         try {
            ArrayList pairs = new ArrayList();
            pairs.add(new BasicNameValuePair("key", key));
            String query = URLEncodedUtils.format(pairs, "UTF-8");
            HttpGet get = new HttpGet(url + query);
            get.setHeader("ClientName", "myojiAndroid");
            BasicHttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 50000);
            HttpConnectionParams.setSoTimeout(httpParams, 50000);
            HttpResponse response = HttpClients.createDefault().execute(get);
            // A non-200 status is converted into an exception, which leads to the catch below and
            // a null result.
            if (response.getStatusLine().getStatusCode() != 200) {
                throw new Exception("");
            }
            String body = EntityUtils.toString(response.getEntity(), "UTF-8");
            this.result = body;
            // An empty or "fail" body skips the archive step and leaves that body in result, which
            // showRestoreResult treats as failure.
            if (body != null && body.length() != 0 && !this.result.equals("fail")) {
                // The existing database file is kept until the archive is downloaded and checked.
                // It is set aside during extraction and put back if the extraction fails.
                File dbFile = new File(activity.writeDb.getPath());
                // The user record must contain userId; the same JSON is parsed again in
                // showRestoreResult for the preference values.
                JSONObject user = new JSONObject(this.result);
                // The archive URL is built from the userId, for example userId 7 gives
                // "/userDb/7.zip".
                HttpURLConnection connection = (HttpURLConnection)new URL(activity.getText(R.string.web_scheme).toString()
                        + activity.getText(R.string.web_host).toString() + "/myojiFalconryWeb/userDb/"
                        + user.getString("userId") + ".zip").openConnection();
                connection.setAllowUserInteraction(false);
                connection.setInstanceFollowRedirects(true);
                connection.setRequestMethod("GET");
                connection.connect();
                // Redirects are followed first, so only the final response code has to be 200.
                if (connection.getResponseCode() != 200) {
                    throw new Exception();
                }
                DataInputStream input = new DataInputStream(connection.getInputStream());
                // Always writes to the same download.zip in the app's files folder, overwriting
                // any earlier download.
                File zipFile = new File(activity.getFilesDir(), "download.zip");
                DataOutputStream output = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile.getAbsolutePath())));
                byte[] buffer = new byte[4096];
                // Copies 4096 bytes at a time until read returns -1.
                while (true) {
                    int read = input.read(buffer);
                    if (-1 == read) {
                        break;
                    }
                    output.write(buffer, 0, read);
                }
                // The streams are closed only when the copy completes; an exception in the loop
                // goes straight to the catch.
                input.close();
                output.close();
                // the downloaded archive replaces the user database in its folder
                ZipFile archive = new ZipFile(zipFile);
                // The password is set only for an encrypted archive; a plain archive extracts
                // without one.
                if (archive.isEncrypted()) {
                    archive.setPassword(key.toCharArray());
                }
                // Checks every entry before the database is touched, so an archive with a path
                // that leaves the folder aborts here with the current database still in place.
                checkEntriesInside(zipFile, dbFile.getParentFile());
                // The backup sits next to the database as its path plus ".bak".
                File backupFile = new File(dbFile.getPath() + ".bak");
                if (dbFile.exists()) {
                    // Removes any older backup so the rename target is free.
                    backupFile.delete();
                    dbFile.renameTo(backupFile);
                }
                try {
                    // Extracts every entry into the database's folder; the restore only takes
                    // effect if the archive holds a file with the database's name.
                    archive.extractAll(dbFile.getParent());
                } catch (Exception e) {
                    // On a failed extraction the partly written database is removed and the backup
                    // renamed back, then the error is rethrown so result becomes null.
                    dbFile.delete();
                    backupFile.renameTo(dbFile);
                    throw e;
                }
                // The backup is removed only after a successful extraction.
                backupFile.delete();
                if (zipFile.exists()) {
                    // deleteOnExit only schedules removal at normal VM exit, so the archive stays
                    // on disk while the process runs.
                    zipFile.deleteOnExit();
                }
                return null;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            this.result = null;
        }
      } catch (Exception e) {}
      return null;
    }

    /**
     * Rejects an archive with any entry that would land outside baseDir once paths are resolved.
     * Each entry name is joined to baseDir and canonicalized, then compared with the canonical
     * base. With base "/d/db", an entry "../prefs/a.xml" resolves to "/d/prefs/a.xml" and throws
     * IOException.
     */
    private static void checkEntriesInside(File archiveFile, File baseDir) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        // Adds the trailing separator so a sibling such as "/d/db2/x" does not pass a plain
        // startsWith test against "/d/db".
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        // Opens a separate ZipFile just to read the headers; it is closed in the finally block
        // even when the check throws.
        ZipFile zip = new ZipFile(archiveFile);
        try {
            for (FileHeader entry : zip.getFileHeaders()) {
                String name = entry.getFileName();
                String path = new File(baseDir, name).getCanonicalPath();
                // The base itself is accepted for an entry that names the folder.
                if (!path.equals(basePath) && !path.startsWith(prefix)) {
                    throw new IOException("Archive entry outside target folder: " + name);
                }
            }
        } finally {
            zip.close();
        }
    }

    /**
     * Post step for task 8. It dismisses the progress dialog and, on a usable body, copies the
     * user record into preferences before telling the user to restart. Any other result shows a
     * failure dialog with the same text as the catch path.
     */
    private final void showRestoreResult(Object o) {
      TopActivity activity = (TopActivity)this.target;

      try {
         ProgressDialogFragment progress = activity.progressDialog;
         if(progress != null) {
            progress.tryDismiss();
         }

         String result = this.result;
         MessageDialog dialog;
         // A null result, left by a failed download or extraction, takes the failure branch like
         // an empty or "fail" body.
         if(result != null && result.length() != 0 && !this.result.equals("fail")) {
            // Only these five fields are copied into preferences; the restored database holds the
            // rest of the data.
            SharedPreferences.Editor editor = activity.getSharedPreferences(activity.getText(R.string.preference_file_key).toString(), 0).edit();
            JSONObject user = new JSONObject(this.result);
            // These keys are literal strings, while the background requests look up the uuid key
            // from a string resource.
            editor.putString("uuid", user.getString("uuid"));
            editor.putString("nickname", user.getString("nickname"));
            editor.putInt("country", user.getInt("country"));
            editor.putString("myoji", user.getString("myoji"));
            editor.putInt("officeRank", user.getInt("officeRank"));
            // commit writes synchronously. If a key is missing, getString or getInt throws first
            // and nothing is committed, and the catch shows the failure dialog.
            editor.commit();
            dialog = new MessageDialog(activity);
            dialog.title = "引き継ぎ完了";
            dialog.message = "データの引き継ぎが完了しました。一旦アプリを終了しますので、再度起動してください。";
            // Success uses alertType 103 and both failure paths use 100; every restore dialog also
            // has a cancel button.
            dialog.alertType = 103;
            dialog.destroyButton = "OK";
            dialog.cancelButton = "キャンセル";
         } else {
            dialog = new MessageDialog(activity);
            dialog.title = "お知らせ";
            dialog.message = "引き継ぎが出来ませんでした。パスワードが正しいことをご確認の上、電波の良い所でお試しください。";
            dialog.alertType = 100;
            dialog.destroyButton = "OK";
            dialog.cancelButton = "キャンセル";
         }
         dialog.show();
      } catch (Exception e) {
         e.printStackTrace();
         MessageDialog dialog = new MessageDialog(activity);
         dialog.title = "お知らせ";
         dialog.message = "引き継ぎが出来ませんでした。パスワードが正しいことをご確認の上、電波の良い所でお試しください。";
         dialog.alertType = 100;
         dialog.destroyButton = "OK";
         dialog.cancelButton = "キャンセル";
         dialog.show();
      }
   }

    /**
     * Post step for task 7. It parses the rank from the body and appends it to the ranking
     * caption. Only JSONException is caught here.
     */
    private final void showOwnRank(Object o) {
        new ArrayList<>();
        try {
            String result = this.result;
            if (result != null && result.length() != 0 && !this.result.equals("fail")) {
                int rank = new JSONObject(this.result).getInt("rank");
                TextView titleView = (TextView)((RankingActivity)this.target).findViewById(R.id.rankCaption);
                String title = titleView.getText().toString();
                // append the rank unless the title already ends with one (an office rank does not count)
                if (rank != 0 && (!title.contains("位)") || title.endsWith("官位)"))) {
                    titleView.setText(title + " (" + rank + "位)");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Post step for task 6. It shows the information button only when the background step produced
     * a non-empty list, using the first entry's id and the bitmap left in argument.
     */
    private final void showInformationButton(Object o) {
        MainActivity activity = (MainActivity)this.target;

        try {
            Button button = (Button)activity.findViewById(R.id.informationButton);
            ArrayList itemList = activity.itemList;
            if (itemList != null && itemList.size() != 0) {
                int informationId = Integer.parseInt(((Map)activity.itemList.get(0)).get("informationId").toString());
                // 0 is View.VISIBLE here and 8 below is View.GONE.
                button.setVisibility(0);
                // The button's background is the downloaded bitmap that the background step stored
                // in argument.
                button.setBackgroundDrawable(new BitmapDrawable((Bitmap)this.argument));
                // The click listener gets the first entry's id, this task and the code 2.
                button.setOnClickListener(new OmamoriClickListener(informationId, this, 2));
            } else {
                button.setVisibility(8);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Post step for task 5. It continues only when result is exactly "success". A non-zero points
     * value credits points and updates the counter; otherwise the present is the item named by
     * itemId, added to the inventory and shown in a custom dialog.
     */
    private final void showPresentResult(Object o) {
        String prefix = "";
        JSONObject present = (JSONObject)this.argument;
        int points;

        try {
            String result = this.result;
            if (result == null || !result.equals("success")) {
                return;
            }
            // points is read before the item branch, so a present without a points key fails here
            // and shows nothing.
            points = present.getInt("points");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        MainActivity mainActivity = (MainActivity)this.target;
        try {
            if (points != 0) {              //申請アイテムではなくポイントの時
                // New total = value before + points; with 120 before and 30 awarded the label
                // shows "150稲" and the history row records 30 and 150.
                long pointsBefore = GoldUtil.getPoints(mainActivity);//GoldUtilでポイント数取って
                // The stored points are updated with the awarded amount; the label is set
                // separately from the total computed here.
                mainActivity.database2.saveEncryptedInePoints(false, present.getInt("points"));
                mainActivity.database2.insertIneUseHistory("13", present.getString("message"), "", "ine1.png", present.getInt("points"), pointsBefore + present.getInt("points"));
                ((TextView)mainActivity.findViewById(R.id.ineTextView)).setText(pointsBefore + present.getInt("points") + "稲");
                MessageDialog messageDialog = new MessageDialog(mainActivity);
                messageDialog.title = "稲プレゼント";
                messageDialog.message = present.getString("message") + "で" + present.getInt("points") + "稲を獲得しました!";
                messageDialog.alertType = 100;
                messageDialog.destroyButton = "OK";
                messageDialog.show();
                return;
            }

            int itemId = present.getInt("itemId");
            // The item definition comes from the local game data by id; its name is used in the
            // history entry and the dialog message.
            HashMap item = mainActivity.gameData.getItem(itemId);
            mainActivity.database2.incrementItem(item);
            // The history entry is recorded under code "15".
            mainActivity.database2.insertVillageHistory(present.getString("message") + "で" + item.get("item_name") + "を獲得しました!", "15");
            Dialog dialog = new Dialog(mainActivity);
            dialog.setContentView(R.layout.result_dialog);
            // The window title is cleared and the title view is set empty, so only the message and
            // image show.
            dialog.setTitle(null);
            ((TextView)dialog.findViewById(R.id.titleTextView)).setText("");
            ((TextView)dialog.findViewById(R.id.messageTextView)).setText(present.getString("message") + "で" + item.get("item_name") + "を獲得しました!");

            try {
                ImageView imageView = (ImageView)dialog.findViewById(R.id.imageView);
                // Maps item_kind to an image folder: "1" to /item/1/, "2" and "3" to /item/2/, "4"
                // to /item/4/, "5" to /item/5/. Any other kind keeps the empty prefix, so the
                // image is looked up directly under the files folder.
                if (item.get("item_kind").toString().equals("1")) {
                    prefix = "/item/1/";
                } else if (!item.get("item_kind").toString().equals("2") && !item.get("item_kind").toString().equals("3")) {
                    if (item.get("item_kind").toString().equals("4")) {
                        prefix = "/item/4/";
                    } else if (item.get("item_kind").toString().equals("5")) {
                        prefix = "/item/5/";
                    }
                } else {
                    prefix = "/item/2/";
                }

                File imageFile = new File(mainActivity.getFilesDir() + prefix + item.get("item_image").toString());
                // Kind 4 shows a variant file with "_1" before the extension, for example "x.png"
                // becomes "x_1.png"; all other kinds use the image file as named.
                File shownFile = item.get("item_kind").toString().equals("4")
                        ? new File(mainActivity.getFilesDir() + prefix + item.get("item_image").toString().replace(".png", "_1.png"))
                        : imageFile;
                RequestCreator request = Picasso.get().load(shownFile);
                // fit with centerInside scales the local image to the ImageView's measured size
                // without cropping.
                request.fit();
                request.centerInside();
                request.into(imageView);
            } catch (Exception e) {
                // the dialog is still shown without the item image
            }

            // The OK button closes the dialog through DismissClickListener, created with the code
            // 23.
            dialog.findViewById(R.id.okButton).setOnClickListener(new DismissClickListener(dialog, 23));
            // A ColorDrawable of 0 is fully transparent, so only the layout's own background shows
            // around the content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
