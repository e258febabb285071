/*
 * Robolectric tests that run the category, effect-list and wallpaper fetchers against
 * ContentServerRule's local server and check the Resource each one ends in. On success they check
 * the parsed pages and their paging metadata. They also check the error code and message for an
 * error envelope and for a server that no longer answers.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nb.finger.magic.ui.finger.pojo.CategoryData;
import com.nb.finger.magic.ui.finger.pojo.OnlineEffectPojo;
import com.nb.finger.magic.ui.finger.repository.EffectRootData;
import com.nb.finger.magic.ui.pojo.WallpaperListPOJO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.concurrent.AppExecutors;
import app.repository.WallpaperFetcher;
import app.repository.WallpaperRepository;
import magic.effect.data.CategoryFetcher;
import magic.effect.data.EffectListFetcher;
import magic.effect.data.EffectRepositoryHolder;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private static final String LIST = "https://contents.jalmelio.com/json.php?do=Resource.TouchEffects.GetList&category=";

    @Rule
    public ContentServerRule content = new ContentServerRule();

    /**
     * JUnit builds a new test instance for each method, so each test gets its own holder.
     */
    private final EffectRepositoryHolder holder = new EffectRepositoryHolder(RuntimeEnvironment.getApplication());

    /**
     * Blocks until the fetcher's result leaves LOADING. If await runs out of tries, the value
     * returned may still be LOADING or null.
     */
    private static <T> Resource<T> load(NetworkBoundResource<T> fetcher) throws InterruptedException {
        return ContentServerRule.await(fetcher.result, r -> r.status != Status.LOADING);
    }

    @Test
    public void categoriesEffectPagesAndWallpaperPagesArrive() throws InterruptedException {
        Resource<CategoryData> categories = load(new CategoryFetcher(holder, AppExecutors.INSTANCE));
        assertEquals(Status.SUCCESS, categories.status);
        assertEquals("stars", categories.data.list.get(0).key);
        assertEquals("Leaves", categories.data.list.get(1).name);

        Resource<EffectRootData> first = load(new EffectListFetcher(holder, AppExecutors.INSTANCE, LIST + "leaves"));
        assertEquals(20, first.data.list.size());
        assertTrue(first.data.list.get(0) instanceof OnlineEffectPojo);
        assertEquals("leaves-leaf", first.data.list.get(0).id);
        assertEquals(5, first.data.list.get(0).template);
        // The first page's meta.next is requested as it stands; the second page holds 2 effects
        // and no further link, 22 in all.
        Resource<EffectRootData> second = load(new EffectListFetcher(holder, AppExecutors.INSTANCE, first.data.meta.next));
        assertEquals(2, second.data.list.size());
        assertNull(second.data.meta.next);

        WallpaperRepository repo = new WallpaperRepository();
        String wallpapers = "https://api.example/v4/api.php?do=Wallpaper.Newest.ShowList";
        Resource<WallpaperListPOJO> page1 = load(new WallpaperFetcher(repo, repo.dataSource, wallpapers));
        assertEquals(6, page1.data.list.size());
        assertTrue(page1.data.meta.hasMore());
        Resource<WallpaperListPOJO> page2 = load(new WallpaperFetcher(repo, repo.dataSource, wallpapers + "&page=2"));
        assertEquals(2, page2.data.list.size());
        assertFalse(page2.data.meta.hasMore());
        // Media URLs in the payload point at the running server's port, which the system picks
        // anew on each run.
        assertTrue(page2.data.list.get(0).src.url.startsWith("http://127.0.0.1:" + content.server.port()));
    }

    @Test
    public void errorEnvelopeAndStoppedServerEndInErrors() throws InterruptedException {
        Resource<EffectRootData> missing = load(new EffectListFetcher(holder, AppExecutors.INSTANCE, LIST + "nope"));
        assertEquals(Status.ERROR, missing.status);
        // The code and message asserted here come from the server's error envelope for the unknown
        // category.
        assertEquals(40001, missing.code);
        assertEquals("no such category", missing.message);

        // Stopping the server first makes the fetch fail to connect, rather than get a reply.
        content.server.stop();
        Resource<CategoryData> down = load(new CategoryFetcher(holder, AppExecutors.INSTANCE));
        assertEquals(Status.ERROR, down.status);
        // CONNECT_CODE is read from the Resource class in app.net.resource, not from this
        // package's Resource.
        assertEquals(app.net.resource.Resource.CONNECT_CODE, down.code);
    }
}
