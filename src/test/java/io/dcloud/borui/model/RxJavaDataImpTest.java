/*
 * Checks RxJavaDataImp against a local HTTP server. With the borui.api system property pointing at
 * that server, a request written for the school's API host keeps its path and query and carries
 * its Authorization header. Its body must then reach the Observer on the main looper. Without the
 * property, redirect hands back the very URL object it was given.
 */
package io.dcloud.borui.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RxJavaDataImpTest {

    @Test
    public void requestGoesToTheBoruiApiHostWithItsPathAndQueryAndAnswersOnTheMainThread() throws Exception {
        AtomicReference<String> seen = new AtomicReference<>();
        // Port 0 lets the system pick a free port on loopback. The handler records the method, the
        // path with query and the Authorization header, then answers with a fixed JSON body.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            seen.set(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("Authorization"));
            byte[] body = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            // The body length is sent up front, so the client reads exactly these bytes.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Set before getData, since this property is what points the request at the local server.
        System.setProperty("borui.api", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort());
        AtomicReference<String> answer = new AtomicReference<>();
        try {
            Map<String, Object> headers = new HashMap<>();
            headers.put("Authorization", "tok");
            Map<String, Object> params = new HashMap<>();
            params.put("page", 1);
            new RxJavaDataImp().getData("https://student.api.school.example/stu-center/live_stream/list", headers, params,
                    new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ResponseBody body) {
                            try {
                                // Records whether the callback ran on the main looper together
                                // with the body, so one assertion checks both.
                                answer.set((Looper.myLooper() == Looper.getMainLooper()) + " " + body.string());
                            } catch (IOException e) {
                                answer.set(e.toString());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors land in the same slot, so a failure shows its cause in the
                            // assertion instead of a null.
                            answer.set(e.toString());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
            // Polls for up to 500 × 10 ms, about five seconds. Robolectric's main looper runs
            // posted callbacks only when idled, so each pass idles it.
            for (int i = 0; i < 500 && answer.get() == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // Cleared and stopped in finally, so later tests see no override and the port is
            // freed.
            System.clearProperty("borui.api");
            server.stop(0);
        }
        // The school's host is gone, but the path, the page query and the header token survive.
        assertEquals("GET /stu-center/live_stream/list?page=1 tok", seen.get());
        assertEquals("true {\"code\":0}", answer.get());
    }

    @Test
    public void withoutTheSettingTheCodesOwnAddressStands() {
        // clearProperty returns the earlier value, which is restored afterwards if there was one.
        String saved = System.clearProperty("borui.api");
        try {
            HttpUrl url = HttpUrl.get("https://student.api.school.example/stu-center/live_stream/list?page=1");
            // assertSame requires the very same HttpUrl instance back, not just an equal one.
            assertSame(url, RxJavaDataImp.redirect(url));
        } finally {
            if (saved != null) {
                System.setProperty("borui.api", saved);
            }
        }
    }
}
