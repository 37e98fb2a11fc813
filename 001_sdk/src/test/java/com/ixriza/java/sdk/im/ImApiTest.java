/*
 * Checks that each ImApi call sends the expected request body; the tests expect the reply data to
 * equal the fields sent. One server, one Sdk.init and one ImApi serve all tests. A required field
 * left empty must raise an exception instead of producing a Response.
 */
package com.ixriza.java.sdk.im;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ixriza.java.sdk.Sdk;
import com.ixriza.java.sdk.common.Response;
import com.ixriza.java.sdk.im.entity.Group;
import com.ixriza.java.sdk.im.entity.Msg;
import com.ixriza.java.sdk.im.entity.Transfer;
import com.ixriza.java.sdk.im.entity.User;
import com.ixriza.stubs.PlatformStandIn;
import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.Map;

class ImApiTest {

    private static HttpServer server;
    private static ImApi imApi;

    @BeforeAll
    static void start() throws Exception {
        server = PlatformStandIn.start(0, "im-key", "target", "secret");
        Sdk.init("app1", "im-key", 3000);
        imApi = Sdk.initIM("http://localhost:" + server.getAddress().getPort());
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    /**
     * Takes alternating keys and values, so ("gameUid", "u1", "status", 1) gives {gameUid=u1,
     * status=1}. An odd count ends in ArrayIndexOutOfBoundsException, and a non-String key ends in
     * ClassCastException.
     */
    private static void assertSent(Response<Map> response, Object... keyValues) {
        Map<String, Object> expected = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            expected.put((String) keyValues[i], keyValues[i + 1]);
        }
        assertEquals("SUCCESS", response.getRtnCode());
        assertEquals(expected, response.getRspData());
    }

    @Test
    void userCallsSendTheirBodies() {
        User user = new User();
        user.setGameUid("u1");
        user.setUserId("acc1");
        user.setName("玩家");
        user.setAvatar("a.png");
        user.setLanguage("zh");
        user.setLevel("10");
        user.setServerId("s1");
        user.setVipLevel("3");
        // Unset fields go out as empty strings, except groupInfo, which goes out as []. serverId
        // is set but absent from the body.
        assertSent(imApi.updateUser(user), "gameUid", "u1", "userId", "acc1", "name", "玩家", "avatar", "a.png",
                "language", "zh", "level", "10", "vipLevel", "3", "chatFrameId", "", "avatarFrameId", "",
                "deviceId", "", "displayExtra", "", "groupInfo", "[]", "extra", "");
        // blockUser and unblockUser send the same body shape and differ only in status: 1 to
        // block, 0 to unblock. The second uid goes out as blockedGameUid.
        assertSent(imApi.blockUser("u1", "u2", "s1"), "gameUid", "u1", "blockedGameUid", "u2", "status", 1);
        assertSent(imApi.unblockUser("u1", "u2", "s1"), "gameUid", "u1", "blockedGameUid", "u2", "status", 0);
        // The second argument goes out unchanged as blacklist, as comma-separated text rather than
        // a list.
        assertSent(imApi.infoSyncUser("u1", "u2,u3", "s1"), "gameUid", "u1", "blacklist", "u2,u3");
    }

    @Test
    void messageCallsSendTheirBodies() {
        Msg msg = new Msg();
        msg.setSenderGameUid("u1");
        msg.setReceiverId("u2");
        msg.setContent("hi & 你好");
        msg.setChatType("1");
        msg.setContentType("text");
        msg.setServerId("s1");
        // The ampersand and the Chinese text must come back exactly as set.
        assertSent(imApi.sendMsg(msg), "senderGameUid", "u1", "receiverId", "u2", "content", "hi & 你好",
                "chatType", "1", "contentType", "text", "contentName", "", "extra", "");
        // delMsg sends only gameUid; serverId stays out of the body here too.
        assertSent(imApi.delMsg("u1", "s1"), "gameUid", "u1");
    }

    @Test
    void groupCallsSendTheirBodies() {
        Group group = new Group();
        group.setGameGid("g1");
        group.setBizType("guild");
        group.setName("公会");
        group.setIcon("i.png");
        group.setServerId("s1");
        assertSent(imApi.updateGroup(group), "gameGid", "g1", "bizType", "guild", "name", "公会", "icon", "i.png",
                "gameUid", "", "role", "");
        assertSent(imApi.disbandGroup("g1", "u1", "s1"), "gameGid", "g1", "gameUid", "u1");
        assertSent(imApi.quitGroup("g1", "u2", "s1"), "gameGid", "g1", "gameUid", "u2");
        // A null role is sent as an empty string, the same as an unset field.
        assertSent(imApi.joinGroup("g1", "u2", null, "s1"), "gameGid", "g1", "gameUid", "u2", "role", "");
        Transfer transfer = new Transfer();
        transfer.setGameGid("g1");
        transfer.setFromGameUid("u1");
        transfer.setToGameUid("u2");
        transfer.setToRole("leader");
        transfer.setServerId("s1");
        // fromRole was never set, so it goes out as an empty string.
        assertSent(imApi.transferGroup(transfer), "gameGid", "g1", "fromGameUid", "u1", "toGameUid", "u2",
                "fromRole", "", "toRole", "leader");
        assertSent(imApi.kickoutGroup("g1", "u1", "u3", "s1"), "gameGid", "g1", "gameUid", "u1", "memberUid", "u3");
    }

    @Test
    void anEmptyRequiredFieldThrowsItsMessage() {
        // An empty memberUid throws IllegalArgumentException to the caller, not an error Response,
        // with the message "<field> is empty".
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> imApi.kickoutGroup("g1", "u1", "", "s1"));
        assertEquals("memberUid is empty", e.getMessage());
    }
}
