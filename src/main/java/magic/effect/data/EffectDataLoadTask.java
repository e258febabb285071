/*
 * Builds the first page of the effect list without the network: a "none" entry plus the locally
 * installed effect, when one can be found. Run on a worker thread, it reports LOADING and then
 * SUCCESS through liveData. It also seeds meta.next so that later pages come from the online list.
 */
package magic.effect.data;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import app.network.Resource;
import app.network.Status;
import app.host.wallpaper.core.utils.WallpaperEffectUtils;
import app.wallpaper.apply.WallpaperFiles;

import com.nb.finger.magic.ui.finger.pojo.EffectPojo;
import com.nb.finger.magic.ui.finger.pojo.LocalEffectPojo;
import com.nb.finger.magic.ui.finger.pojo.NoneEffectPojo;
import com.nb.finger.magic.ui.finger.repository.EffectRootData;
import com.nb.wpfinger.core.MagicProvider;

import java.util.ArrayList;

public class EffectDataLoadTask implements Runnable {

    public final MutableLiveData<Resource<EffectRootData>> liveData = new MutableLiveData<>();

    public final Context context;

    public EffectDataLoadTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // postValue is used because run executes off the main thread. Back-to-back posts can
        // coalesce, so observers may see only SUCCESS.
        liveData.postValue(new Resource<>(Status.LOADING, null, null));

        NoneEffectPojo none = new NoneEffectPojo(context);
        // Ask the provider for the current effect path
        Bundle bundle = context.getContentResolver()
                .call(Uri.parse(new StringBuilder().append("content://").append(MagicProvider.getAuthority(context)).append("/")
                .append("path_data_share").append("/").toString()), "effect_path", null, null);
        // When the provider returns a null Bundle, path stays null, and the validity check below
        // rejects it.
        String path = bundle == null ? null : String.class.cast(bundle.get("res"));
        LocalEffectPojo local = !WallpaperEffectUtils.isValidEffectDir(path) ? null : LocalEffectPojo.createByPath(path);
        // Falls back to the effect file bundled with the app when the provider's path is missing
        // or is not a valid effect directory.
        if (null == local) {
            path = WallpaperFiles.extractEffectFile(context);
            local = !WallpaperEffectUtils.isValidEffectDir(path) ? null : LocalEffectPojo.createByPath(path);
        }

        EffectRootData data = new EffectRootData();
        data.meta = data.new Meta();
        data.meta.next = "https://api.effects.example/json.php?do=Resource.TouchEffects.GetList&category=default";

        data.list = new ArrayList<>();
        // The none entry always comes first, and the local effect, if any, comes second.
        data.list.add(none);
        if (null != local) data.list.add(local);

        liveData.postValue(new Resource<>(Status.SUCCESS, data, null));
    }

}
