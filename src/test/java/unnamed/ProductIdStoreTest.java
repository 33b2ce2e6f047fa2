/*
 * Robolectric test that ProductIdStore.writeProductValue keeps one line per product id in a file
 * under external storage, replacing the current product's line and moving it to the end. The
 * product id comes from the account provider handed out by ProviderRouter's static instance, so
 * the test installs a stub whose id follows the prdId field. tearDown clears the router again so
 * the stub does not leak into other tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.obraren.tool.router.ProviderRouter;
import com.obraren.tool.utils.DebugUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ProductIdStoreTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Read on every getPrdId call, so changing it between writes switches the product the store
     * sees.
     */
    private String prdId;

    @After
    public void tearDown() throws Exception {
        setRouter(null);
    }

    @Test
    public void writingKeepsOtherProductsLinesAndPutsThisProductsLineLast() throws Exception {
        // the file's name under external storage is a hidden string (""): the file stands where
        // external storage is, and the separator between id and value is "" too
        File file = folder.newFile("products");
        ShadowEnvironment.setExternalStorageDirectory(file.toPath());
        DebugUtils.setDebug(true);
        setRouter(new ProviderRouter() {
            @Override
            public IAccountProvider getAccountProvider() {
                return new IAccountProvider() {
                    @Override
                    public String getPrdId() {
                        return prdId;
                    }

                    @Override
                    public String getDefaultChannel() {
                        return "";
                    }

                    @Override
                    public void init(Context context) {
                    }
                };
            }
        });

        // Traced: 1001 writes a, 1002 writes b, then 1001 writes c; the old 1001 line goes and the
        // new one follows 1002's, giving 1002b then 1001c.
        prdId = "1001";
        ProductIdStore.writeProductValue("a");
        prdId = "1002";
        ProductIdStore.writeProductValue("b");
        prdId = "1001";
        ProductIdStore.writeProductValue("c");

        assertEquals(Arrays.asList("1002b", "1001c"), Files.readAllLines(file.toPath()));
    }

    private static void setRouter(ProviderRouter router) throws Exception {
        // instance is a private static field, so it is set by reflection with a null receiver;
        // passing null removes the stub.
        Field instance = ProviderRouter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, router);
    }
}
