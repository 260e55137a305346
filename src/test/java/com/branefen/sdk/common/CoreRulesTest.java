/*
 * Robolectric tests of the rules the account screens rely on: input checks, when the bind-phone
 * and real-name prompts show, the saved account history and login user, RSA output the server can
 * read, and the JSON handed to the game. Before each test, setUp gives SDKConfig the application
 * as its context.
 */
package com.branefen.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.branefen.sdk.common.bean.XUser;
import com.branefen.sdk.common.config.SDKConfig;
import com.branefen.sdk.common.manager.UserManager;
import com.branefen.sdk.common.utils.BindPhoneUtil;
import com.branefen.sdk.common.utils.CheckUtil;
import com.branefen.sdk.common.utils.JsonUtil;
import com.branefen.sdk.common.utils.RSAUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Before
    public void setUp() {
        SDKConfig.setContext(RuntimeEnvironment.getApplication());
    }

    /**
     * Every test user has the password "plain12" and the token "token" plus its uid, which later
     * assertions read back.
     */
    private static XUser user(long uid, String name) {
        XUser user = new XUser();
        user.setUid(uid);
        user.setUsername(name);
        user.setPassword("plain12");
        user.setAccessToken("token" + uid);
        return user;
    }

    @Test
    public void inputRules() {
        // Phone numbers are eleven digits starting with 1, so a leading 2 or only ten digits fail.
        assertTrue(CheckUtil.isPhoneNumber("13800000000"));
        assertFalse(CheckUtil.isPhoneNumber("23800000000"));
        assertFalse(CheckUtil.isPhoneNumber("1380000000"));
        assertTrue(CheckUtil.checkVerifyCode("123456"));
        assertFalse(CheckUtil.checkVerifyCode("12a456"));
        // checkTextEmpty is true when any of the given texts is empty.
        assertTrue(CheckUtil.checkTextEmpty("a", ""));
        assertFalse(CheckUtil.checkTextEmpty("a", "b"));
        // The check letter X passes in either case, while seventeen characters, or the same digits
        // ending in 1, fail.
        assertTrue(CheckUtil.is18ByteIdCard("11010519491231002X"));
        assertTrue(CheckUtil.is18ByteIdCard("11010519491231002x"));
        assertFalse(CheckUtil.is18ByteIdCard("110105194912310021"));
        assertFalse(CheckUtil.is18ByteIdCard("11010519491231002"));
    }

    @Test
    public void bindAndIdentifyFlags() {
        XUser user = user(5, "flags");
        UserManager.getInstance().saveUser(user);
        // Flag 0 never asks, and flag 1 asks until BindPhoneUtil.saveTime records a time for the
        // saved user; flag 3 asks even after that.
        assertFalse(CheckUtil.isNeedShowBindPhone(0));
        assertTrue(CheckUtil.isNeedShowBindPhone(1));
        BindPhoneUtil.saveTime(user);
        assertFalse(CheckUtil.isNeedShowBindPhone(1));
        assertTrue(CheckUtil.isNeedShowBindPhone(3));
        assertFalse(CheckUtil.isNeedShowIdentify(0));
        assertTrue(CheckUtil.isNeedShowIdentify(1));
        assertTrue(CheckUtil.isNeedShowIdentify(3));
    }

    @Test
    public void historyIsNewestFirstAndLoginEndsWithDelete() throws Exception {
        UserManager manager = UserManager.getInstance();
        assertFalse(manager.hasUserHistory());
        manager.saveUserHistory(user(1, "first"));
        manager.saveUserHistory(user(2, "second"));
        // Saving uid 1 again moves it to the front instead of adding a third entry.
        manager.saveUserHistory(user(1, "first"));
        assertEquals(2, manager.getUserHistory().size());
        assertEquals("first", manager.getUserHistory().get(0).getUserName());
        // History keeps the password encrypted in a form the server's decrypt turns back into the
        // plain text.
        assertEquals("plain12", StandInServer.decrypt(manager.getUserHistory().get(0).getPassword()));

        manager.saveUser(user(2, "second"));
        assertNotNull(manager.getLoginUser());
        // deleteUser clears both the login user and the current user.
        manager.deleteUser();
        assertNull(manager.getLoginUser());
        assertNull(manager.getUser());
    }

    @Test
    public void rsaOutputDecryptsOnTheServer() throws Exception {
        String secret = RSAUtil.publicEncrypt("p@ss word");
        // Requiring at least 32 characters rules out empty or truncated output before decryption
        // is checked.
        assertTrue(secret.length() >= 32);
        assertEquals("p@ss word", StandInServer.decrypt(secret));
    }

    @Test
    public void userJsonCarriesWhatTheAdapterReads() throws Exception {
        JSONObject json = JsonUtil.newJsonObject(user(42, "hero"), null);
        assertEquals(42, json.getLong("uid"));
        assertEquals("hero", json.getString("userName"));
        assertEquals("token42", json.getString("accessToken"));
        // A string that is not JSON gives null rather than an empty object.
        assertNull(JsonUtil.newJsonObject("not json", null));
    }
}
