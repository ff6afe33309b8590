/*
 * Drives the billing path under Robolectric without a store. The tests reach the main activity's
 * BillingManager by reflection and call onPurchasesUpdated directly. They then check the premium
 * flag in BillingPrefs, the latest toast, and which ad views are visible. result and purchase
 * build the fake reports, and assertAdsHidden applies the same check to every screen.
 */
package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

public class BillingTest extends AppTest {

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    private static Purchase purchase(String product, int state) throws JSONException {
        // acknowledged is false, so grant asks for an acknowledgement. The tests use raw state 0
        // as one that grant accepts and 4 as one it rejects.
        return new Purchase("{\"productId\":\"" + product + "\",\"purchaseState\":" + state
                + ",\"purchaseToken\":\"token-" + product + "\",\"acknowledged\":false}", "signature");
    }

    /** Hands what the Play Store would report to the app's own BillingManager: only a test may. */
    private static void storeReports(Activity main, int code, Purchase purchase) {
        // The field is looked up by the name "billingManager", so renaming it in the activity
        // breaks these tests.
        BillingManager billing = ReflectionHelpers.getField(main, "billingManager");
        billing.onPurchasesUpdated(result(code), purchase == null ? null : Collections.singletonList(purchase));
    }

    private static void assertAdsHidden(Activity screen) {
        assertEquals(View.GONE, screen.findViewById(R.id.adView).getVisibility());
        // The subscribe and restore buttons are checked only on screens whose layout has them.
        if (screen.findViewById(R.id.btn_subscribe) != null) {
            assertEquals(View.GONE, screen.findViewById(R.id.btn_subscribe).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.btn_restore).getVisibility());
        }
    }

    @Test
    public void subscribeBeforeProductsAreKnownSaysNotReady() throws Exception {
        Activity main = launch();
        click(main, R.id.btn_subscribe);
        // No product query has completed here, so the cache is empty and launchSubsPurchase takes
        // its not-ready path with the product id.
        assertEquals("Subscription not ready: supportus", ShadowToast.getTextOfLatestToast());
        assertFalse(BillingPrefs.isPremium(main));
    }

    @Test
    public void completedSubscriptionMakesUserPremium() throws Exception {
        Activity main = launch();
        storeReports(main, BillingResponseCode.OK, purchase("supportus", 0));
        assertTrue(BillingPrefs.isPremium(main));
        assertAdsHidden(main);
        assertEquals("Thank you ขอบคุณที่สนับสนุนนะคะ !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyAPurchasedSupportusSubscriptionCounts() throws Exception {
        Activity main = launch();
        // The first report fails the product check and the second fails the state check, so
        // neither records premium.
        storeReports(main, BillingResponseCode.OK, purchase("other", 0));
        storeReports(main, BillingResponseCode.OK, purchase("supportus", 4));
        assertFalse(BillingPrefs.isPremium(main));
        storeReports(main, BillingResponseCode.USER_CANCELED, null);
        assertEquals("Purchase cancelled", ShadowToast.getTextOfLatestToast());
        storeReports(main, BillingResponseCode.ERROR, null);
        // ERROR is code 6, which errorMessage puts in brackets.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Purchase failed (6)"));
        assertFalse(BillingPrefs.isPremium(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void restoreWithoutBillingServiceShowsErrorAndKeepsAds() throws Exception {
        Activity main = launch();
        click(main, R.id.btn_restore);
        // With no billing service, the purchase query returns a non-OK result and restorePurchases
        // reports "Restore failed".
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Restore failed"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
        assertFalse(BillingPrefs.isPremium(main));
    }

    @Test
    public void premiumHidesAdsOnEveryScreen() throws Exception {
        // The flag lives in shared preferences, so every activity started later in the same test
        // sees premium.
        storeReports(launch(), BillingResponseCode.OK, purchase("supportus", 0));
        assertAdsHidden(launch());
        assertAdsHidden(Robolectric.buildActivity(MainActivity2.class,
                new Intent(app(), MainActivity2.class).putExtra("mydream", "เห็นแมว")).setup().get());
        assertAdsHidden(Robolectric.buildActivity(MainActivity1.class).setup().get());
    }
}
