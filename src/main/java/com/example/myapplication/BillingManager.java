/*
 * Wraps a Play Billing client for subscription products. startConnection must report onConnected
 * before querySubsProducts can fill the productDetails cache, and launchSubsPurchase reads only
 * that cache. The purchase outcome arrives later in onPurchasesUpdated. That handler and
 * restorePurchases both pass each purchase through grant, which records premium in BillingPrefs
 * and acknowledges the purchase. Only purchases that grant accepts reach the listener; every
 * failure reaches it as text built by errorMessage.
 */
package com.example.myapplication;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Subscriptions on the Play Billing client: query, purchase, restore; owned ones make the user premium. */
public class BillingManager implements PurchasesUpdatedListener {

    /**
     * Receives every outcome. onPurchaseSuccess and onPurchaseRestored get only purchases that
     * grant accepted, and onPurchaseError gets a ready-made message.
     */
    public interface BillingListener {
        void onConnected();

        void onProductsFetched(List<ProductDetails> productDetails);

        void onPurchaseSuccess(Purchase purchase);

        void onPurchaseRestored(Purchase purchase);

        void onPurchaseError(String message);
    }

    private final Context context;
    private final BillingListener listener;
    /**
     * The products that count toward premium; grant ignores a purchase that names none of them.
     */
    private final Set<String> productIds;
    private final BillingClient billingClient;
    /**
     * Filled only by querySubsProducts and keyed by product id; a later query overwrites an entry
     * with the same id.
     */
    private final Map<String, ProductDetails> productDetails = new HashMap<>();

    public BillingManager(Context context, BillingListener listener, Set<String> productIds) {
        // The application context is kept instead of the caller's, so a long-lived manager does
        // not hold an activity; grant uses it for preferences.
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.productIds = productIds;
        // Registering this as the purchases listener routes the result of every flow launched here
        // to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
    }

    public void startConnection() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // Only an OK setup calls back; any other result leaves the listener with no
                // callback at all.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    listener.onConnected();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public void querySubsProducts(List<String> ids) {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String id : ids) {
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(id)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build());
        }
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();
        billingClient.queryProductDetailsAsync(params, (result, details) -> {
            // On a non-OK result nothing is cached and no callback runs.
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                for (ProductDetails pd : details) {
                    productDetails.put(pd.getProductId(), pd);
                }
                // The listener gets this query's list, not the whole cache.
                listener.onProductsFetched(details);
            }
        });
    }

    /** Opens the purchase flow for the product's subscription offer, the first one unless offerToken names another. */
    public void launchSubsPurchase(Activity activity, String productId, String offerToken) {
        ProductDetails pd = productDetails.get(productId);
        // Fails both for an id that was never fetched and for a product that has no subscription
        // offers.
        List<ProductDetails.SubscriptionOfferDetails> offers = pd == null ? null : pd.getSubscriptionOfferDetails();
        if (offers == null || offers.isEmpty()) {
            listener.onPurchaseError("Subscription not ready: " + productId);
            return;
        }
        // A null offerToken picks offers.get(0); a non-null one is passed on as given, without
        // checking that it belongs to this product.
        String token = offerToken != null ? offerToken : offers.get(0).getOfferToken();
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(pd)
                                .setOfferToken(token)
                                .build()))
                .build();
        BillingResult result = billingClient.launchBillingFlow(activity, params);
        // This code only tells whether the flow opened; whether the user bought anything comes
        // later through onPurchasesUpdated.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            listener.onPurchaseError(errorMessage("Purchase failed", result));
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        int code = result.getResponseCode();
        // An OK code with a null list skips this branch and ends in the last one, giving "Purchase
        // failed (0)".
        if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // Purchases that grant rejects, such as pending ones or other products, are
                // skipped without any error.
                if (grant(purchase)) listener.onPurchaseSuccess(purchase);
            }
        } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            listener.onPurchaseError("Purchase cancelled");
        } else {
            listener.onPurchaseError(errorMessage("Purchase failed", result));
        }
    }

    public void restorePurchases() {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build();
        billingClient.queryPurchasesAsync(params, (result, purchases) -> {
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                listener.onPurchaseError(errorMessage("Restore failed", result));
                return;
            }
            // An OK result with no owned subscriptions produces no callback, so the caller hears
            // neither a restore nor an error.
            for (Purchase purchase : purchases) {
                if (grant(purchase)) listener.onPurchaseRestored(purchase);
            }
        });
    }

    public void endConnection() {
        billingClient.endConnection();
    }

    /** Records premium for a purchased subscription of ours, acknowledging it when it is not yet. */
    private boolean grant(Purchase purchase) {
        // A pending purchase, or one whose products share no id with productIds, returns false
        // before anything is recorded.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED
                || Collections.disjoint(purchase.getProducts(), productIds)) {
            return false;
        }
        // Premium is recorded before the acknowledgement is even requested. Repeated grants only
        // set the same flag again.
        BillingPrefs.recordPremium(context);
        // Already acknowledged purchases, as a restore usually returns, make no acknowledge call.
        if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            billingClient.acknowledgePurchase(params, ackResult -> { });
        }
        return true;
    }

    private static String errorMessage(String what, BillingResult result) {
        String message = result.getDebugMessage();
        // With "Purchase failed", code 6 and an empty debug message, this gives "Purchase failed
        // (6)"; with the message "x" it gives "Purchase failed (6): x".
        return what + " (" + result.getResponseCode() + ")" + (message == null || message.isEmpty() ? "" : ": " + message);
    }
}
