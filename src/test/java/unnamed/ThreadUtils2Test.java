/*
 * Unit test that ThreadUtils2.execute keeps work submitted beyond its busy threads and runs it
 * later: it submits more blocked tasks than twice the processor count, releases them all, and
 * expects every one to finish within five seconds.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ThreadUtils2Test {

    @Test
    public void tasksBeyondTheBusyThreadsRunOnceAThreadIsFree() throws InterruptedException {
        // Three more than twice the processors, for example 19 tasks on 8 cores.
        int tasks = Runtime.getRuntime().availableProcessors() * 2 + 3;
        CountDownLatch gate = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(tasks);
        for (int i = 0; i < tasks; i++) {
            ThreadUtils2.execute(() -> {
                try {
                    // Every task blocks here, holding its thread until the gate opens, so later
                    // tasks must wait their turn.
                    gate.await();
                } catch (InterruptedException ignored) {
                }
                done.countDown();
            });
        }
        gate.countDown();

        assertTrue(done.await(5, TimeUnit.SECONDS));
    }
}
