/*
 * Checks native ads in the shop list and the ad card. Tests that call plain openShop depend on the
 * ad helper's static fill setting. openShopWithAds starts a local HTTP server, points adListUrl at
 * it and holds each request until answer hands in the ads, so a test decides whether the reply
 * arrives before or after it leaves the shop. An @After resets the static fill value so one test's
 * setting does not carry into the next.
 */
package com.beauty.photo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;

import app.ads.sdk.nativead.loader.NativeAdHelper;
import app.editor.core.shop.ShopConfig;
import app.editor.core.util.ShopHolder;
import beauty.motion.MaterialShopFragment;
import beautyroom.angel.photo.editor.R;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class ShopAdsTest extends AppTest {
    /**
     * OWN names this app's own package and OTHER another app's; the card test shows the
     * own-package entry is passed over.
     */
    private static final String OWN = "{\"packageName\":\"beautyroom.angel.photo.editor\",\"headline\":\"Own\"}";
    private static final String OTHER = "{\"packageName\":\"com.example.collage\",\"headline\":\"Collage\"}";
    private HttpServer server;
    /**
     * Both fields cross threads: the server thread writes requests and polls ads, while the test
     * thread writes ads and polls requests.
     */
    private volatile int requests;
    private volatile String ads;

    /** Opens the shop with its ad list served by a local server, which holds its answer. */
    private MaterialShopFragment openShopWithAds() throws Exception {
        // Port 0 lets the system pick a free port, read back below through getAddress.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/ads", exchange -> {
            // Spins on the server thread until answer sets the ads, so the shop's request stays
            // open while the test acts.
            while (ads == null) {
                Thread.yield();
            }
            byte[] body = ("{\"ads\":[" + ads + "]}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            // Counted only after the response is closed, so requests > 0 means the whole body has
            // been sent.
            requests++;
        });
        server.start();
        Host host = start();
        String url = "http://localhost:" + server.getAddress().getPort() + "/ads";
        // Replaces the config loaded from shop.json with one that holds only adListUrl; this must
        // come after start, because onCreate assigns the config again.
        ShopHolder.shopConfig = new Gson().fromJson("{\"adListUrl\":\"" + url + "\"}", ShopConfig.class);
        return openShop(host);
    }

    private void answer(String ads) {
        this.ads = ads;
        // Waits up to 100 rounds, about 2 s of sleep, for the server to answer, then idles so the
        // shop can handle the reply.
        waitUntil(() -> requests > 0, 100);
        idle();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    @After
    public void fillEveryAdRequest() {
        // The adsLoadedBeforeAFailedLastRequest test sets fills to 2, and the field is static, so
        // it is reset after every test.
        NativeAdHelper.fills = -1;
    }

    @Test
    public void nativeAdsGoToTheirSlotsAndTheSecondIsTheCard() {
        MaterialShopFragment shop = openShop(start());
        // With the default fill, the three ads sit at positions 2, 7 and 12, and only the second,
        // at 7, has a different view type.
        assertEquals(4, shop.shopAdapter.getItemViewType(2));
        assertEquals(32, shop.shopAdapter.getItemViewType(7));
        assertEquals(4, shop.shopAdapter.getItemViewType(12));
        assertEquals(3, shop.adCount);
    }

    @Test
    public void adsLoadedBeforeAFailedLastRequestAreStillInserted() {
        // With fills set to 2, the ad at position 7 is still inserted.
        NativeAdHelper.fills = 2;
        MaterialShopFragment shop = openShop(start());
        assertEquals(32, shop.shopAdapter.getItemViewType(7));
    }

    @Test
    public void adListAnsweredAfterLeavingTheShopIsNotBound() throws Exception {
        MaterialShopFragment shop = openShopWithAds();
        // Leaving the shop before the reply arrives keeps the late ad out of the card: the
        // headline stays empty.
        shop.onBackPressed();
        answer(OTHER);
        assertEquals("", ((TextView) shop.nativeAdView.findViewById(R.id.ad_headline)).getText().toString());
    }

    @Test
    public void cardShowsTheAdOfAnotherAppAndOpensItsStorePage() throws Exception {
        MaterialShopFragment shop = openShopWithAds();
        answer(OWN + "," + OTHER);
        TextView headline = shop.nativeAdView.findViewById(R.id.ad_headline);
        assertEquals("Collage", headline.getText().toString());
        shop.nativeAdView.findViewById(R.id.ad_call_to_action).performClick();
        assertEquals("market://details?id=com.example.collage",
                shadowOf(shop.getActivity()).getNextStartedActivity().getDataString());
    }

    @Test
    public void threeAdsLeaveTheCardUnbound() throws Exception {
        MaterialShopFragment shop = openShopWithAds();
        // With three ads in the reply, the card stays unbound and its headline empty.
        answer(OTHER + "," + OTHER + "," + OTHER);
        assertEquals("", ((TextView) shop.nativeAdView.findViewById(R.id.ad_headline)).getText().toString());
    }
}
