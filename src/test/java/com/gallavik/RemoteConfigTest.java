/*
 * Checks that remote config values fetched through Umeng land in SPUtils preferences and change
 * the game. fetch serves a JSON file to UMRemoteConfig through a system property, starts the game,
 * initializes Umeng and blocks until isGetUmengSuccess is set. The assertions then read the stored
 * preferences.
 */
package com.gallavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.gallavik.utils.SPUtils;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class RemoteConfigTest extends GameTest {

    /** Serves this config (keys without the "_1_bytedance_gromore" of version code 1) and fetches it. */
    private static void fetch(String... entries) throws Exception {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < entries.length; i += 2) {
            // Each key gets the suffix, so ("NTV_CD", "7") writes
            // "NTV_CD_1_bytedance_gromore":"7". Quotes are escaped so that JSON objects and arrays
            // go over as strings. An odd argument count throws at entries[i + 1].
            json.append(i == 0 ? "" : ",").append('"').append(entries[i]).append("_1_bytedance_gromore\":")
                    .append('"').append(entries[i + 1].replace("\"", "\\\"")).append('"');
        }
        File file = File.createTempFile("config", ".json");
        Files.write(file.toPath(), json.append('}').toString().getBytes(StandardCharsets.UTF_8));
        // UMRemoteConfig.fetch reads this property on each call and fetches nothing when it names
        // no file.
        System.setProperty(UMRemoteConfig.FILE_PROPERTY, file.getPath());
        startGame();
        // Umeng starts once a process; a later fetch is the SDK's next fetch.
        UMConfigure.init(RuntimeEnvironment.getApplication(), Config.UMENG_APP_KEY, "bytedance_gromore", UMConfigure.DEVICE_TYPE_PHONE, null);
        // The values come back on the main looper from another thread, so the test polls rather
        // than reading at once.
        waitFor(() -> SPUtils.getBoolean("isGetUmengSuccess", false));
    }

    @Test
    public void fetchedConfigIsStoredAndTurnsTheSplashOnAtTheNextLaunch() throws Exception {
        fetch("ITL_CD", "12", "NTV_CD", "7", "kaiping_key", "true",
                "AUTH", "{\"AUTH_CITY\":[\"Beijing\"],\"SHOW_ANTI_ADDICTION_TIPS\":true,\"SHOW_SKIP_AUTH\":true}",
                "shielded_area", "[\"Shanghai\"]");
        assertEquals(12, SPUtils.getInt("ITL_CD", 0));
        assertEquals(7, SPUtils.getInt("NTV_CD", 0));
        assertTrue(SPUtils.getBoolean("kaiping_key", false));
        assertEquals("[\"Beijing\"]", SPUtils.getString("AUTH_CITY", ""));
        assertTrue(SPUtils.getBoolean("SHOW_ANTI_ADDICTION_TIPS", false));
        assertTrue(SPUtils.getBoolean("SHOW_SKIP_AUTH", false));
        assertEquals("[\"Shanghai\"]", SPUtils.getString("shielded_area", ""));

        // Skip is the word on the splash placeholder's button, so finding it shows that a splash
        // ad appeared on this second launch.
        assertNotNull(button(launch().getWindow().getDecorView(), "Skip"));
    }

    @Test
    public void malformedOrMissingValuesLeaveOnlyTheirOwnKeys() throws Exception {
        fetch("ITL_CD", "abc", "NTV_CD", "9", "AUTH", "{\"SHOW_SKIP_AUTH\":true}", "shielded_area", "Beijing");
        // The -1 default coming back shows that the unparseable "abc" stored nothing, while NTV_CD
        // from the same fetch was stored.
        assertEquals(-1, SPUtils.getInt("ITL_CD", -1));
        assertEquals(9, SPUtils.getInt("NTV_CD", 0));
        // A missing kaiping_key turns the splash off; AUTH without AUTH_CITY stores none of its values.
        assertTrue(SPUtils.getBoolean("isGetUmengSuccess", false));
        assertFalse(SPUtils.getBoolean("kaiping_key", true));
        assertEquals("none", SPUtils.getString("AUTH_CITY", "none"));
        assertFalse(SPUtils.getBoolean("SHOW_SKIP_AUTH", false));
        assertEquals("none", SPUtils.getString("shielded_area", "none"));
    }
}
