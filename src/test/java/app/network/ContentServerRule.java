/*
 * JUnit rule that starts ContentServer over stubs/server/data before each test and points
 * ServerOverride.server at its loopback port, clearing the setting afterwards. await lets tests
 * wait for LiveData results while draining the main looper.
 */
package app.network;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import server.ContentServer;

/** Runs the content stand-in on a free loopback port and points the app's setting at it. */
public class ContentServerRule extends ExternalResource {
    public ContentServer server;

    @Override
    protected void before() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through port().
        server = ContentServer.start(0, new File("stubs/server/data"));
        ServerOverride.server = "127.0.0.1:" + server.port();
    }

    @Override
    protected void after() {
        server.stop();
        ServerOverride.server = "";
    }

    /** Observes the live data until a value passes the test, idling the main looper meanwhile. */
    public static <T> T await(LiveData<T> data, Predicate<T> done) throws InterruptedException {
        AtomicReference<T> last = new AtomicReference<>();
        data.observeForever(last::set);
        // The loop runs at most 1000 rounds of 10 ms, about 10 s. On timeout it returns the last
        // value unchecked, and that value may be null.
        for (int i = 0; i < 1000 && (last.get() == null || !done.test(last.get())); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return last.get();
    }
}
