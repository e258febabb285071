/*
 * Holds the wallpaper list for the current category: setting category switches listing to a new
 * WallpaperFetcher result, and wallpaperData appends each successful response's list to the shared
 * wallpapers list. The list only grows until setCategory is called with isNewReq true, which
 * clears it before the new request.
 */
package app.wallpaper;

import android.graphics.drawable.Drawable;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import app.repository.WallpaperFetcher;
import app.repository.WallpaperRepository;
import app.network.Resource;

import com.nb.finger.magic.ui.pojo.WallpaperCardPOJO;
import com.nb.finger.magic.ui.pojo.WallpaperListPOJO;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 壁纸图片的数据.
 */
public class WallpaperViewModel extends ViewModel {

  public static class WallpaperData {
    public ArrayList<WallpaperCardPOJO> wallpapers;
    public Resource<WallpaperListPOJO> reqData;

    @Override
    public String toString() {
      return "WallpaperData{" +
              "data=" + wallpapers +
              "\n\n reqData=" + reqData +
              '}';
    }
  }

  //wallpaper list.
  public final ArrayList<WallpaperCardPOJO> wallpapers = new ArrayList<>();
  public final MutableLiveData<String> category = new MutableLiveData<>();
  public final LiveData<Resource<WallpaperListPOJO>> listing;
  public final LiveData<WallpaperData> wallpaperData;

  //selected item.
  public final MutableLiveData<SelectedWallpaper> selected = new MutableLiveData<>();

  public WallpaperViewModel() {
    WallpaperRepository repo = new WallpaperRepository();
    // switchMap drops the previous fetcher's LiveData when category changes, so only the latest
    // category's results reach listing.
    listing = Transformations.switchMap(category, cat ->
            new WallpaperFetcher(repo, repo.dataSource, cat).result);

    wallpaperData = Transformations.map(
            listing, req -> {
              if (req.isSuccessful() && req.data != null) {
                wallpapers.addAll(req.data.list);
              }

              WallpaperData data = new WallpaperData();
              // data.wallpapers is the same list object on every emission, so observers see later
              // additions and clears.
              data.wallpapers = wallpapers;
              data.reqData = req;

              return data;
            });
  }

  /**
   * 设置查看的壁纸类别.
   *
   * @param cat      壁纸类别
   * @param isNewReq 是否是一个新的请求;true-新请求，清空已有的列表数据
   * @return true-已设置类别并触发请求
   */
  public boolean setCategory(String cat, boolean isNewReq) {
    // Example: with category "a" set, setCategory("a", false) returns false and fetches nothing,
    // while setCategory("a", true) clears the list and sets "a" again, which makes switchMap build
    // a new WallpaperFetcher.
    if (Objects.equals(category.getValue(), cat) && !isNewReq) return false;

    if (isNewReq) {
      wallpapers.clear();
    }

    category.setValue(cat);
    return true;
  }

  public interface ImageLoadCallback {

    /**
     * 壁纸图片加载完毕.
     *
     * @param filePath 缓存文件路径，文件不存在时为空字符串
     * @param drawable 解码后的图片，可能为null
     */
    void onImageLoaded(String filePath, Drawable drawable);
  }
}
