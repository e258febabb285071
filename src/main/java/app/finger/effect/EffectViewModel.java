/*
 * Keeps a paged effect list per tag and the category list for the finger effect screens.
 * getEffectLiveData(tag) must run first: it makes the tag's query LiveData and chains it, through
 * switchMap to a network source and through map to one merged PagesData. fetchData(tag, url) then
 * pushes a QueryInfo into that query, and each page that loads is appended to the tag's list.
 * categoryLiveData reloads whenever categoryTrigger is set, and selectedEffectLive carries the
 * current SelectedEffect.
 */
package app.finger.effect;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import app.network.Resource;
import effect.list.PagesData;
import magic.effect.data.CategoryFetcher;
import magic.effect.data.EffectDataLoadTask;
import magic.effect.data.EffectListFetcher;
import magic.effect.data.EffectRepositoryHolder;

import com.nb.finger.magic.ui.finger.pojo.CategoryData;
import com.nb.finger.magic.ui.finger.pojo.EffectPojo;
import com.nb.finger.magic.ui.finger.repository.EffectRootData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EffectViewModel extends AndroidViewModel {
    public final EffectRepositoryHolder effectRepository;
    public final MutableLiveData<Boolean> categoryTrigger;
    public final LiveData<Resource<CategoryData>> categoryLiveData;

    public final MutableLiveData<SelectedEffect> selectedEffectLive;

    public EffectViewModel(@NonNull Application application) {
        super(application);
        // allocated but never stored
        new HashMap<>();
        new HashMap<>();
        effectLiveDataMap = new HashMap<>();
        queryLiveDataMap = new HashMap<>();
        categoryTrigger = new MutableLiveData<>();
        selectedEffectLive = new MutableLiveData<>();
        final String thisInfo="FingerEffectViewModel constructor=this=" + this;
        effectRepository = new EffectRepositoryHolder(application);
        // Any value set on categoryTrigger builds a new CategoryFetcher and switches to its
        // result, dropping the previous one.
        categoryLiveData = Transformations.switchMap(categoryTrigger, input -> {
            CategoryFetcher task = new CategoryFetcher(effectRepository, effectRepository.repository);
            return task.result;
        });
    }



    public final HashMap<String, MutableLiveData<QueryInfo>> queryLiveDataMap;

    public HashMap<String, LiveData<PagesData<EffectPojo>>> effectLiveDataMap;

    /**
     * A tag that already has a chain gets the same stream back, so every caller shares one merged
     * list.
     */
    public LiveData<PagesData<EffectPojo>> getEffectLiveData(String tag) {
        if (effectLiveDataMap.containsKey(tag)) {
            return effectLiveDataMap.get(tag);
        }

        MutableLiveData<QueryInfo> queryLiveData = queryLiveDataMap.get(tag);
        if(queryLiveData == null){
            queryLiveData = new MutableLiveData<>();
            queryLiveDataMap.put(tag,queryLiveData);
        }
        final String msg="getEffectLiveData=queryLiveData=tag="+tag+",query="+queryLiveData;


        // The category picks the source: url_recommend_default under recommend runs
        // EffectDataLoadTask on the networkIO executor, and other urls use EffectListFetcher. A
        // null result makes switchMap attach no source, so that query emits nothing.
        LiveData<Resource<EffectRootData>> liveData = Transformations.switchMap(queryLiveData, input -> {
            EffectRepositoryHolder repository = effectRepository;
            String category = input.category;
            String url = input.url;
            LiveData<Resource<EffectRootData>> result = null;
            // "diy" has no online source, so it stays null
            if ("recommend".equals(category)) {
                if ("url_recommend_default".equals(url)) {
                    EffectDataLoadTask task = new EffectDataLoadTask(repository.context);
                    repository.repository.networkIO.execute(task);
                    result = task.liveData;
                } else {
                    result = new EffectListFetcher(repository, repository.repository, url).result;
                }
            } else if (!"diy".equals(category)) {
                result = new EffectListFetcher(repository, repository.repository, url).result;
            }
            return result;
        });

        LiveData<PagesData<EffectPojo>> pagesDataLiveData = Transformations.map(liveData, input -> {
            // Reading the tag's own value works because the put below runs before any emission,
            // since map only runs while observed. The same PagesData object is changed and emitted
            // again, so pages build up.
            LiveData<PagesData<EffectPojo>> tagLiveData = effectLiveDataMap.get(tag);
            //merge data
            PagesData<EffectPojo> temp = tagLiveData.getValue();
            if(temp == null){
                temp = new PagesData<>();
            }
            List<EffectPojo> list = temp.items;
            // newPosition marks where this page starts, so takeNewItems hands out only its items.
            // For example, 20 held items and a page of 20 with 2 already present give newPosition
            // 20 and 38 items.
            int newPosition = list == null?0:list.size();
            temp.newPosition = newPosition;

            if (input.isSuccessful() && input.data != null) {
                List<EffectPojo> newPojos = input.data.list;
                if (newPojos != null && newPojos.size() > 0) {
                    if (temp.items == null) {
                        temp.items = new ArrayList<>();
                    }
                    if (temp.items.size() > 0) {
                        for (EffectPojo pojo : newPojos) {
                            // Duplicates are found with EffectPojo.equals and dropped; when the
                            // list is empty, the whole page is added without this check.
                            if (temp.items.contains(pojo)) {
                                //---ignore---
                            } else {
                                temp.items.add(pojo);
                            }
                        }
                    } else {
                        temp.items.addAll(newPojos);
                    }
                }
                final int listSize = temp.items == null ? 0 : temp.items.size();
                // nextUrl changes only on a successful response that has data, so a failed load
                // keeps the previous next-page link.
                temp.nextUrl = input.data.meta.next;

            }

            // Status, message and code are copied on every response, so observers see errors while
            // the items already loaded stay.
            temp.currentStatus = input.status;
            temp.currentMessage = input.message;
            temp.currentCode = input.code;

            return temp;
        });

        effectLiveDataMap.put(tag, pagesDataLiveData);
        return pagesDataLiveData;
    }

    public class QueryInfo {
        public final String category;
        public final String url;

        public QueryInfo(String category, String url) {
            this.category = category;
            this.url = url;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("Query{");
            sb.append("tag='").append(category).append('\'');
            sb.append(", url='").append(url).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * The tag is also the category that chooses the source. If getEffectLiveData was never called
     * for this tag, the request is dropped, and setValue has to run on the main thread.
     */
    public void fetchData(@NonNull String tag, @NonNull String url) {
        QueryInfo queryInfo = new QueryInfo(tag, url);
        MutableLiveData<QueryInfo> queryLiveData = queryLiveDataMap.get(tag);
        if (queryLiveData != null) {
            queryLiveData.setValue(queryInfo);
        }

    }

}
