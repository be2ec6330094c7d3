/*
 * Tests location-based behaviour against a local city-lookup HTTP server. The server is started
 * once and reused. Before each test, the server's address is stored as CITY_URL, the game is
 * launched, and the test waits until the looked-up city arrives. The tests then check
 * shielded-area matching, the anti-addiction tips, the real-name authentication dialog and the
 * Request helper's GET and POST.
 */
package com.gallavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.gallavik.ad.AdConstants;
import com.gallavik.auth.Auth;
import com.gallavik.auth.net.Request;
import com.gallavik.auth.net.Response;
import com.gallavik.auth.utils.ConvertUtils;
import com.gallavik.utils.SPUtils;
import com.sun.net.httpserver.HttpServer;

import citylookup.CityServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Map;

public class AuthTest extends GameTest {
    private static HttpServer server;

    @Before
    public void startGameInBeijing() throws Exception {
        if (server == null) {
            File table = File.createTempFile("cities", ".txt");
            // The table's only line pairs the loopback address with Beijing. The requests the game
            // makes to localhost therefore resolve to Beijing, and /city answers with that city.
            Files.writeString(table.toPath(), "127.0.0.1 Beijing\n");
            // url builds every address from the port the server reports, so the 0 passed here is
            // never used in a URL.
            server = CityServer.start(table.toPath(), 0);
        }
        // Stored before startGame so that the lookup the launch triggers goes to the local server.
        SPUtils.put("CITY_URL", url("/city"));
        startGame();
        // The lookup answers on another thread. waitFor polls for up to about 5 s until a city is
        // set.
        waitFor(() -> !Auth.getCurCity().isEmpty());
    }

    private static String url(String path) {
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    /**
     * Stores the area list as a JSON array string, then reports whether the current city, Beijing,
     * falls inside it.
     */
    private static boolean inShieldedArea(String area) {
        SPUtils.put("shielded_area", area);
        return !XlabHelper.notInShieldedArea();
    }

    @Test
    public void lookedUpCitySetsTheShieldedAreaAndItsLimits() {
        assertEquals("Beijing", Auth.getCurCity());
        // "bei jing" still matches Beijing, and inside the area the local interstitial interval is
        // 30.
        assertTrue(inShieldedArea("[\"bei jing\"]"));
        assertEquals(30, AdConstants.getLocalItlInterval());
        // A "cn" entry puts the city inside the area even when the city itself is not listed.
        assertTrue(inShieldedArea("[\"Shanghai\", \"cn\"]"));
        assertFalse(inShieldedArea("[\"Shanghai\"]"));
        // Outside the area the interval falls back to 0.
        assertEquals(0, AdConstants.getLocalItlInterval());
        // An empty string counts as no area at all.
        assertFalse(inShieldedArea(""));
    }

    @Test
    public void antiAddictionTipsShowOnceWhenAllowed() {
        // SHOW_ANTI_ADDICTION_TIPS is not set yet, so the call shows nothing and the latest alert
        // stays the same dialog.
        AlertDialog before = latestAlert();
        XlabHelper.showAntiAddictionTips();
        assertSame(before, latestAlert());

        SPUtils.put("SHOW_ANTI_ADDICTION_TIPS", true);
        XlabHelper.showAntiAddictionTips();
        AlertDialog tips = latestAlert();
        assertTrue(tips.isShowing());
        answer(tips, AlertDialog.BUTTON_POSITIVE);
        // After the tips have been accepted once, a further call opens no new dialog.
        XlabHelper.showAntiAddictionTips();
        assertSame(tips, latestAlert());
    }

    @Test
    public void authenticationRefusesBadEntriesAndStoresAValidOneOnce() {
        // AUTH_CITY lists the cities where authentication is asked, and it contains the current
        // city.
        SPUtils.put("AUTH_CITY", "[\"Beijing\"]");
        XlabHelper.showAuthenticationDialog();
        AlertDialog dialog = latestAlert();
        assertTrue(dialog.isShowing());
        // The skip button stays hidden because SHOW_SKIP_AUTH is not set.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        EditText[] fields = fields(dialog);
        // With both fields empty, the name is the first thing checked.
        answer(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());
        fields[0].setText("Li Lei");
        // This ID has 17 characters, one short of 18. It is refused and the dialog stays open.
        fields[1].setText("11010519491231002");
        answer(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Please enter a valid ID number", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // An 18-character ID ending in X is accepted: the dialog closes and the name is stored
        // under auth_name.
        fields[1].setText("11010519491231002X");
        answer(dialog, AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        assertEquals("Li Lei", SPUtils.getString("auth_name", ""));

        // Once a name is stored, asking again shows no new dialog.
        XlabHelper.showAuthenticationDialog();
        assertSame(dialog, latestAlert());
    }

    /** Name and ID number. */
    private static EditText[] fields(AlertDialog dialog) {
        // The dialog's custom frame holds one form layout. Its first two children are the name
        // field and then the ID field.
        ViewGroup form = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        return new EditText[]{(EditText) form.getChildAt(0), (EditText) form.getChildAt(1)};
    }

    @Test
    public void skipShowsWithShowSkipAuthAndOtherCitiesAreNotAsked() {
        SPUtils.put("SHOW_SKIP_AUTH", true);
        // The lowercase "beijing" still matches the city Beijing.
        SPUtils.put("AUTH_CITY", "[\"beijing\"]");
        XlabHelper.showAuthenticationDialog();
        AlertDialog dialog = latestAlert();
        // With SHOW_SKIP_AUTH set, the negative button is the skip, and it closes the dialog.
        answer(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());

        // When only another city is listed, no dialog is shown.
        SPUtils.put("AUTH_CITY", "[\"Shanghai\"]");
        XlabHelper.showAuthenticationDialog();
        assertSame(dialog, latestAlert());
    }

    @Test
    public void requestGetsAndPosts() throws Exception {
        // Adds /echo to the shared server. It returns the request body as the response body, with
        // its exact length as the content length.
        server.createContext("/echo", exchange -> {
            byte[] body = ConvertUtils.InputStream2String(exchange.getRequestBody()).getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // GET with an empty header map. /city answers with the city as a JSON object.
        Response got = Request.newInstance().get(url("/city"), Map.of());
        assertEquals(200, got.getCode());
        try (InputStream body = got.getBody()) {
            assertEquals("{\"city\":\"Beijing\"}", ConvertUtils.InputStream2String(body));
        }
        try (InputStream body = Request.newInstance().post(url("/echo"), Map.of("Content-Type", "text/plain"), "hello").getBody()) {
            assertEquals("hello", ConvertUtils.InputStream2String(body));
        }
    }
}
