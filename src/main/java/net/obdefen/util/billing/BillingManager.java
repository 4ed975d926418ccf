/*
 * Wraps a BillingClient for one activity. The constructor connects and, once setup succeeds,
 * notifies the listener and loads the owned in-app purchases. Every request goes through
 * executeServiceRequest, which runs it at once when connected or queues it behind a new connection
 * attempt; a queued request runs only if that attempt succeeds. Results from the purchase flow and
 * from queries both arrive in onPurchasesUpdated, which hands the accumulated list to the
 * listener.
 */
package net.obdefen.util.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import billingcore.BillingConnection;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 課金処理をまとめるクラス。BillingClient に接続し、購入フローの開始、購入済みアイテムの取得、
 * 消費を行い、結果を BillingUpdatesListener に返す。
 */
public class BillingManager implements PurchasesUpdatedListener {

    private static final String TAG = "BillingManager";

    /**
     * Set to null by destroy() once the connection has ended.
     */
    private BillingClient mBillingClient;
    // 購入の承認と購入履歴の照会に使う、BillingClient の接続
    public final BillingConnection client;
    /**
     * True only between a successful setup callback and a disconnect; decides whether a request
     * runs now or waits for a reconnect.
     */
    private boolean mIsServiceConnected;
    private final BillingUpdatesListener mBillingUpdatesListener;
    private final Activity mActivity;
    /**
     * Purchases reported so far: flow results are appended, while a successful query replaces the
     * whole list.
     */
    private final List<Purchase> mPurchases = new ArrayList<>();
    /**
     * Created on the first consumeAsync call; tokens are never removed, even when consumption
     * fails.
     */
    private Set<String> mTokensToBeConsumed;

    /**
     * 課金の結果を受け取るリスナー
     */
    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onConsumeFinished(String token, int result);

        /**
         * Receives the manager's own list, so it holds every purchase reported so far.
         */
        void onPurchasesUpdated(List<Purchase> purchases);
    }

    public BillingManager(Activity activity, final BillingUpdatesListener updatesListener) {
        mActivity = activity;
        mBillingUpdatesListener = updatesListener;
        mBillingClient = BillingClient.newBuilder(mActivity).setListener(this).build();
        client = new BillingConnection(mBillingClient);

        // 接続できたら、リスナーに知らせて購入済みアイテムを取得する
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                mBillingUpdatesListener.onBillingClientSetupFinished();
                queryPurchases();
            }
        });
    }

    @Override
    public void onPurchasesUpdated(int resultCode, List<Purchase> purchases) {
        if (resultCode == BillingResponse.OK) {
            // Appends rather than replaces, so purchases from several flows pile up;
            // queryPurchases clears the list first to start fresh.
            for (Purchase purchase : purchases) {
                mPurchases.add(purchase);
            }
            mBillingUpdatesListener.onPurchasesUpdated(mPurchases);
        } else if (resultCode == BillingResponse.USER_CANCELED) {
            Log.i(TAG, "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
        } else {
            Log.w(TAG, "onPurchasesUpdated() got unknown resultCode: " + resultCode);
        }
    }

    /**
     * 購入フローを開始する
     */
    public void initiatePurchaseFlow(final String skuId, final String billingType) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
                        .setSku(skuId).setType(billingType).build();
                mBillingClient.launchBillingFlow(mActivity, purchaseParams);
            }
        });
    }

    /**
     * 結果を受け取るリスナー
     */
    public BillingUpdatesListener getUpdatesListener() {
        return mBillingUpdatesListener;
    }

    /**
     * 接続を終了する
     */
    public void destroy() {
        // When the client is not ready, the connection is left alone and the reference is kept, so
        // an early destroy() does nothing.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    /**
     * 購入済みアイテムを消費する。同じトークンは一度だけ消費する。
     */
    public void consumeAsync(final String purchaseToken) {
        if (mTokensToBeConsumed == null) {
            mTokensToBeConsumed = new HashSet<>();
        } else if (mTokensToBeConsumed.contains(purchaseToken)) {
            Log.i(TAG, "Token was already scheduled to be consumed - skipping...");
            return;
        }
        // The token is marked before the request runs, so a second call made while the first is
        // still waiting is skipped as well.
        mTokensToBeConsumed.add(purchaseToken);

        final ConsumeResponseListener onConsumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(int responseCode, String token) {
                // The result code is passed on for success and failure alike; the token stays
                // marked either way.
                mBillingUpdatesListener.onConsumeFinished(token, responseCode);
            }
        };
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                mBillingClient.consumeAsync(purchaseToken, onConsumeListener);
            }
        });
    }

    /**
     * 購入済みのアイテム(アプリ内アイテム)を取得し、リスナーに返す
     */
    private void queryPurchases() {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                // destroy() の後に接続の結果が届いたときは何もしない
                if (mBillingClient == null) {
                    return;
                }
                Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                if (purchasesResult.getResponseCode() != BillingResponse.OK) {
                    Log.w(TAG, "queryPurchases() got an error response code: " + purchasesResult.getResponseCode());
                    return;
                }
                // Clearing before reusing onPurchasesUpdated makes the list equal the query result
                // instead of adding duplicates of earlier purchases.
                mPurchases.clear();
                onPurchasesUpdated(BillingResponse.OK, purchasesResult.getPurchasesList());
            }
        });
    }

    private void startServiceConnection(final Runnable executeOnSuccess) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int billingResponseCode) {
                Log.d(TAG, "Setup finished. Response code: " + billingResponseCode);
                // A setup code other than OK leaves the runnable unrun and mIsServiceConnected
                // unchanged.
                if (billingResponseCode == BillingResponse.OK) {
                    // Set before the callback runs, so requests it makes, such as queryPurchases
                    // from the constructor, execute immediately instead of opening another
                    // connection.
                    mIsServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                mIsServiceConnected = false;
            }
        });
    }

    // 接続済みならすぐに実行し、未接続なら接続してから実行する
    private void executeServiceRequest(Runnable runnable) {
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            // Each request made while disconnected starts its own connection attempt, which
            // carries only that runnable.
            startServiceConnection(runnable);
        }
    }
}
