/*
 * Robolectric tests for TimeStampApi against the LocalServerRule server. Both time-stamp calls
 * must deliver the server's current time through IResponse.onSuccess, and failures must reach
 * onFailure with the HTTP status or NetworkClient.CODE_NETWORK_ERROR. Callbacks run on the main
 * looper, so results are collected into lists and MainLooperWait.until waits for their count. The
 * answer and failure helpers build callbacks that throw AssertionError on the branch a test does
 * not expect.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obraren.tool.network.LocalServerRule;
import com.obraren.tool.network.MainLooperWait;
import com.obraren.tool.network.NetworkClient;
import com.obraren.tool.network.UrlHelper;
import com.obraren.tool.network.response.IResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class TimeStampApiTest {
    @Rule
    public final LocalServerRule localServer = new LocalServerRule();

    @Test
    public void bothTimeStampsAreTheServersCurrentTime() throws Exception {
        // Taken before the requests, so each returned time must lie between this and the moment it
        // is checked; server and test share one clock.
        long before = System.currentTimeMillis();
        List<Long> times = new ArrayList<>();
        TimeStampApi.getStepTimeStamp(answer(times::add));
        TimeStampApi.getAppbaseTimeStamp(answer(times::add));
        // Both requests are in flight together; the wait needs both answers, in either order.
        MainLooperWait.until(() -> times.size() == 2);

        assertEquals(2, times.size());
        for (Long time : times) {
            assertTrue(time >= before && time <= System.currentTimeMillis());
        }
    }

    @Test
    public void failedRequestsReachOnFailure() throws Exception {
        List<String> codes = new ArrayList<>();
        // An unknown path on the running server gives an HTTP error whose status reaches onFailure
        // as the string 404.
        NetworkClient.request(UrlHelper.getUrl("no/such/api")).execute(failure(codes::add));
        MainLooperWait.until(() -> codes.size() == 1);
        // Stopping the server makes the next request fail to connect, which surfaces as
        // CODE_NETWORK_ERROR rather than a status.
        localServer.getServer().stop();
        TimeStampApi.getStepTimeStamp(failure(codes::add));
        MainLooperWait.until(() -> codes.size() == 2);

        // The order proves the first failure arrived before the second request was sent.
        assertEquals(List.of("404", NetworkClient.CODE_NETWORK_ERROR), codes);
    }

    private static IResponse<Long> answer(Consumer<Long> onTime) {
        return new IResponse<Long>() {
            @Override
            public void onSuccess(Long result) {
                assertNotNull(result);
                onTime.accept(result);
            }

            @Override
            public void onFailure(String code, String message) {
                // Throwing here fails the test if a time-stamp call reports failure.
                throw new AssertionError(code + " " + message);
            }
        };
    }

    private static IResponse<Long> failure(Consumer<String> onCode) {
        return new IResponse<Long>() {
            @Override
            public void onSuccess(Long result) {
                throw new AssertionError("answered " + result);
            }

            @Override
            public void onFailure(String code, String message) {
                onCode.accept(code);
            }
        };
    }
}
