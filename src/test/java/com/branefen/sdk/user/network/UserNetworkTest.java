/*
 * Calls UserNetwork against the base class's server and records each callback in heard, as "ok
 * <msg>" on success or "<code> <msg>" on failure. next waits for one more entry and returns it, so
 * each call is paired with one next. The tests cover a wrong password, a token left stale by a
 * later login, and an unreachable host.
 */
package com.branefen.sdk.user.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.branefen.sdk.ScreenTestBase;
import com.branefen.sdk.common.bean.XUser;
import com.branefen.sdk.common.config.SDKConfig;
import com.branefen.sdk.common.manager.UserManager;
import com.branefen.sdk.common.sdk.GameSDKListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserNetworkTest extends ScreenTestBase {

    private final List<String> heard = new ArrayList<>();

    private GameSDKListener listener() {
        return new GameSDKListener() {
            @Override
            public void onSuc(JSONObject data, String msg) {
                heard.add("ok " + msg);
            }

            @Override
            public void onFail(String msg, int code) {
                heard.add(code + " " + msg);
            }
        };
    }

    /**
     * Records the size before waiting, so the returned entry is the first one added after the call
     * and entries already present never satisfy the wait.
     */
    private String next() throws InterruptedException {
        int size = heard.size();
        await(() -> heard.size() > size);
        return heard.get(size);
    }

    @Test
    public void wrongPasswordAndStaleTokenAreRefused() throws Exception {
        String account = name("net");
        server.addAccount(account, "secret1", null);
        UserNetwork.getInstance().normalLogin(account, "wrong99", listener());
        assertEquals("100 账号或密码错误", next());
        assertNull(UserManager.getInstance().getUser());

        UserNetwork.getInstance().normalLogin(account, "secret1", listener());
        assertEquals("ok 登录成功", next());
        XUser first = UserManager.getInstance().getUser();
        // A second login with the same account follows. Saving the first user back then makes
        // autoLogin present the older session, which is refused with code 101, the login-expired
        // message.
        UserNetwork.getInstance().normalLogin(account, "secret1", listener());
        next();
        UserManager.getInstance().saveUser(first);
        UserNetwork.getInstance().autoLogin(listener());
        assertEquals("101 登录已失效，请重新登录", next());
    }

    @Test
    public void unreachableServerFailsReadably() throws Exception {
        // Reconfigures the SDK to port 1 on the loopback address, so the connection fails and the
        // reply carries code -1 with the network-connection-failed text.
        SDKConfig.init(game, "http://127.0.0.1:1", 7, false);
        UserNetwork.getInstance().getRandAccount(listener());
        String reply = next();
        assertTrue(reply, reply.startsWith("-1 网络连接失败"));
    }
}
