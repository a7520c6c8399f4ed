/*
 * Runs AuthService against one CAuth stub on a free loopback port, shared by every test in the
 * class and configured with one client and one member, sort-7. The success tests check that
 * loginBySort returns the member with a token, that the token signs in again, and that the
 * total-point call returns the configured points. The failure test shows that a rejected code or
 * token, a rejected member lookup, or an unreachable server each comes back as a false result
 * carrying the reason.
 */
package syravio.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import cauth.CAuthStubServer;
import syravio.common.CCObjectResult;
import syravio.pojo.cool.CAuthParam;
import syravio.pojo.cool.CoolidResult;
import syravio.pojo.cool.TotalPointParam;
import syravio.pojo.cool.properties.CAuthProperties;

class AuthServiceTest {

    private static HttpServer server;
    private static AuthService authService;

    @BeforeAll
    static void startServer() throws Exception {
        // AuthService is built only after start, so its base URL can use the port actually bound.
        server = CAuthStubServer.start(0, "/api", config());
        authService = new AuthService(properties(server.getAddress().getPort()));
    }

    private static Properties config() {
        Properties config = new Properties();
        config.setProperty("client.id", "web");
        config.setProperty("client.secret", "s3cret");
        // The value lists idx, name, email and totalPoint in that order, separated by commas
        // without spaces.
        config.setProperty("member.sort-7", "7,Ann,ann@example.com,1500");
        return config;
    }

    @AfterAll
    static void stopServer() {
        // stop(0) ends the server without waiting for exchanges in progress.
        server.stop(0);
    }

    private static CAuthProperties properties(int port) {
        CAuthProperties properties = new CAuthProperties();
        properties.setBaseCoolIdURL("http://localhost:" + port + "/api");
        return properties;
    }

    private static CAuthParam client() {
        CAuthParam param = new CAuthParam();
        param.setClientID("web");
        param.setClientSecret("s3cret");
        // Name and site are set, but the stub checks only the id and the secret.
        param.setClientName("web");
        param.setClientSite("localhost");
        return param;
    }

    @Test
    void loginBySortGivesTheMember() {
        CCObjectResult<CoolidResult> login = authService.loginBySort(client(), "sort-7");

        assertTrue(login.getResult());
        assertEquals(7, login.getData().getIdx());
        assertEquals("Ann", login.getData().getName());
        assertEquals("ann@example.com", login.getData().getEmail());
        assertNotNull(login.getData().getAccesstoken());
    }

    @Test
    void loginByAccessTokenGivesTheMember() {
        // The stub keeps tokens in memory per instance, so the token must come from this same
        // server.
        String token = authService.loginBySort(client(), "sort-7").getData().getAccesstoken();

        CCObjectResult<CoolidResult> login = authService.loginByAccessToken(client(), token);

        assertTrue(login.getResult());
        assertEquals("Ann", login.getData().getName());
        assertEquals(token, login.getData().getAccesstoken());
    }

    @Test
    void getTotalPointGivesThePoints() throws Exception {
        TotalPointParam param = new TotalPointParam();
        param.setClientID("web");
        param.setClientSecret("s3cret");
        param.setIdx(7);

        // getTotalPoint returns the ResponseEntity itself, so the points are read from its body.
        assertEquals(1500, authService.getTotalPoint(param).getBody().getTotalPoint());
    }

    @Test
    void failuresGiveAFalseResultWithTheReason() throws Exception {
        // sort-8 has no member entry in the config, so the token step fails with the stub's
        // message.
        CCObjectResult<CoolidResult> badCode = authService.loginBySort(client(), "sort-8");
        assertFalse(badCode.getResult());
        assertEquals("unknown code", badCode.getMessage());

        CCObjectResult<CoolidResult> badToken = authService.loginByAccessToken(client(), "no-such-token");
        assertFalse(badToken.getResult());
        assertEquals("unknown token", badToken.getMessage());

        // 토큰은 받았으나 회원 조회가 실패하면 로그인도 실패
        HttpServer refusing = CAuthStubServer.start(0, "/api", config());
        // Replaces only the member lookup on a second stub, so the token step succeeds and the
        // lookup then answers fail.
        refusing.removeContext("/api/member/cauth/me");
        refusing.createContext("/api/member/cauth/me", exchange -> {
            byte[] json = "{\"result\":\"fail\",\"message\":\"withdrawn member\"}".getBytes();
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, json.length);
            exchange.getResponseBody().write(json);
            exchange.close();
        });
        // The second server is stopped before the assertions, so a failing assertion cannot leave
        // it running.
        CCObjectResult<CoolidResult> badMember = new AuthService(properties(refusing.getAddress().getPort())).loginBySort(client(), "sort-7");
        refusing.stop(0);
        assertFalse(badMember.getResult());
        assertEquals("withdrawn member", badMember.getMessage());

        int closedPort;
        // Binding port 0 and closing the socket right away leaves a port with nothing listening,
        // so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        CCObjectResult<CoolidResult> noServer = new AuthService(properties(closedPort)).loginBySort(client(), "sort-7");
        assertFalse(noServer.getResult());
        // The message comes from the connection exception, so only a fragment is matched, and the
        // full text is shown when the check fails.
        assertTrue(noServer.getMessage().contains("Connection refused"), noServer.getMessage());
    }
}
