/*
 * Runs the example host on a random port against an in-process MongoDB server and checks the
 * stored records through real HTTP calls. Each test tags its requests with its own userId header,
 * then polls the log collection for that userId until the record appears. One test calls the
 * service's save directly with a mocked join point. The Mongo server is static: it is bound before
 * the Spring context starts and shut down after the last test.
 */
package com.tormeria.log.aspect;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.tormeria.example.ExampleApplication;
import com.tormeria.example.UserController;
import com.tormeria.log.entity.Log;
import com.tormeria.log.service.impl.LogServiceImpl;

import java.util.List;
import java.util.concurrent.locks.LockSupport;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.bson.Document;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * 通过示例宿主（内嵌Tomcat，真实HTTP）与进程内mongo-java-server测试日志切面
 */
@SpringBootTest(classes = ExampleApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class LogAspectTest {

    private static final String CHROME = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 "
            + "(KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36";

    private static final String FIREFOX = "Mozilla/5.0 (X11; Linux x86_64; rv:133.0) Gecko/20100101 Firefox/133.0";

    /**
     * In-memory backend, so nothing persists between runs.
     */
    private static final MongoServer MONGO_SERVER = new MongoServer(new MemoryBackend());

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private MongoTemplate mongoTemplate;

    @Autowired
    private LogServiceImpl logService;

    @DynamicPropertySource
    static void mongoUri(DynamicPropertyRegistry registry) {
        // Binds to a free port and points Spring Data at the database "test" on it.
        String uri = MONGO_SERVER.bindAndGetConnectionString();
        registry.add("spring.data.mongodb.uri", () -> uri + "/test");
    }

    @AfterAll
    static void stopMongo() {
        MONGO_SERVER.shutdownNow();
    }

    @Test
    void recordsEachFieldOfAHandlerCall() {
        HttpHeaders headers = headers("shop", "u-fields", CHROME);
        // Holds two addresses; only the first one should be stored.
        headers.set("X-Forwarded-For", "203.0.113.7, 198.51.100.2");
        assertThat(call(HttpMethod.POST, "/users?name=tom", headers)).isEqualTo("added tom");

        Document record = awaitOne("u-fields");
        assertThat(record.getString("description")).isEqualTo("新增用户");
        assertThat(record.getString("appCode")).isEqualTo("shop");
        assertThat(record.getString("requestIp")).isEqualTo("203.0.113.7");
        assertThat(record.getString("browser")).isEqualTo("Chrome");
        // The stored method is the class name plus the method name and "()", without argument
        // types.
        assertThat(record.getString("method")).isEqualTo(UserController.class.getName() + ".add()");
        // reqParams is a JSON array of the arguments, and resParams is the return value as JSON,
        // here a quoted string.
        assertThat(record.getString("reqParams")).isEqualTo("[\"tom\"]");
        assertThat(record.getString("resParams")).isEqualTo("\"added tom\"");
        assertThat(record.getString("logActionType")).isEqualTo("新增");
        // add() names no resolver, so the default description is stored.
        assertThat(record.getString("operationDescription")).isEqualTo("默认操作");
        assertThat(record.getDate("createTime")).isNotNull();

        // 没有X-Forwarded-For时记录远端地址
        call(HttpMethod.POST, "/users?name=ann", headers("shop", "u-remote", FIREFOX));
        Document remote = awaitOne("u-remote");
        // TestRestTemplate connects over loopback, hence 127.0.0.1.
        assertThat(remote.getString("requestIp")).isEqualTo("127.0.0.1");
        assertThat(remote.getString("browser")).isEqualTo("Firefox");
    }

    @Test
    void converseMarkPicksTheNamedResolverOrTheDefault() {
        call(HttpMethod.GET, "/users/7", headers("shop", "u-named", CHROME));
        Document named = awaitOne("u-named");
        assertThat(named.getString("operationDescription")).isEqualTo("查询了用户7");
        // The resolver's appCode replaces the "shop" sent in the header.
        assertThat(named.getString("appCode")).isEqualTo("user-center");
        assertThat(named.getString("logActionType")).isEqualTo("查询");

        // An unknown resolver name must not fail the request; the default description and the
        // header appCode are used instead.
        call(HttpMethod.DELETE, "/users/7", headers("shop", "u-unknown", CHROME));
        Document unknown = awaitOne("u-unknown");
        assertThat(unknown.getString("operationDescription")).isEqualTo("默认操作");
        assertThat(unknown.getString("appCode")).isEqualTo("shop");
    }

    @Test
    void disabledLogAnswersAndStoresNothing() {
        // Even with logging off, the method runs and its body is returned.
        assertThat(call(HttpMethod.GET, "/ping", headers("shop", "u-disabled", CHROME))).isEqualTo("pong");
        // 之后的一次记录落库时，前面的调用早已处理完
        call(HttpMethod.POST, "/users?name=bob", headers("shop", "u-after-disabled", CHROME));
        awaitOne("u-after-disabled");

        // This check runs only after the later record exists, so an empty list shows the ping
        // stored nothing.
        assertThat(records("u-disabled")).isEmpty();
    }

    @Test
    void eachRequestInARowKeepsItsOwnHeaders() {
        // Each of the 100 requests has its own userId and name. A record saved with another
        // request's values would show up as a wrong reqParams or as a missing or duplicate userId.
        int count = 100;
        for (int i = 0; i < count; i++) {
            call(HttpMethod.POST, "/users?name=row-" + i, headers("row", "row-" + i, CHROME));
        }
        for (int i = 0; i < count; i++) {
            Document record = awaitOne("row-" + i);
            assertThat(record.getString("reqParams")).isEqualTo("[\"row-" + i + "\"]");
        }
    }

    @Test
    void saveRecordsTheGivenValuesWithTheJoinPointsMethod() throws Exception {
        MethodSignature signature = mock(MethodSignature.class);
        // The real delete method is returned so that its Log annotation can be read.
        when(signature.getMethod()).thenReturn(UserController.class.getMethod("delete", String.class));
        when(signature.getName()).thenReturn("delete");
        ProceedingJoinPoint joinPoint = mock(ProceedingJoinPoint.class);
        when(joinPoint.getSignature()).thenReturn(signature);
        when(joinPoint.getTarget()).thenReturn(new UserController());
        when(joinPoint.getArgs()).thenReturn(new Object[]{"9"});

        logService.save("crm", "\"deleted 9\"", "u-save", "Safari", "192.0.2.4", joinPoint, new Log());

        Document record = awaitOne("u-save");
        assertThat(record.getString("appCode")).isEqualTo("crm");
        assertThat(record.getString("resParams")).isEqualTo("\"deleted 9\"");
        assertThat(record.getString("browser")).isEqualTo("Safari");
        assertThat(record.getString("requestIp")).isEqualTo("192.0.2.4");
        assertThat(record.getString("description")).isEqualTo("删除用户");
        assertThat(record.getString("method")).isEqualTo(UserController.class.getName() + ".delete()");
        assertThat(record.getString("reqParams")).isEqualTo("[\"9\"]");
        assertThat(record.getString("logActionType")).isEqualTo("删除");
    }

    /**
     * appCode and userId are sent as plain headers; userId is also the key that records uses to
     * find the stored document.
     */
    private static HttpHeaders headers(String appCode, String userId, String userAgent) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("appCode", appCode);
        headers.set("userId", userId);
        headers.set(HttpHeaders.USER_AGENT, userAgent);
        return headers;
    }

    /**
     * Returns only the response body; the status is not checked.
     */
    private String call(HttpMethod method, String path, HttpHeaders headers) {
        return restTemplate.exchange(path, method, new HttpEntity<>(headers), String.class).getBody();
    }

    /**
     * Reads raw documents from the collection mapped to Log, matched by userId.
     */
    private List<Document> records(String userId) {
        return mongoTemplate.find(Query.query(Criteria.where("userId").is(userId)), Document.class,
                mongoTemplate.getCollectionName(Log.class));
    }

    /**
     * 保存是异步的：等待该用户的唯一一条记录
     */
    private Document awaitOne(String userId) {
        // Polls every 50 ms for up to 10 s. The loop stops at the first non-empty result, and then
        // exactly one record must be present.
        long deadline = System.currentTimeMillis() + 10_000;
        List<Document> found = records(userId);
        while (found.isEmpty() && System.currentTimeMillis() < deadline) {
            LockSupport.parkNanos(50_000_000);
            found = records(userId);
        }
        assertThat(found).hasSize(1);
        return found.get(0);
    }
}
