/*
 * Shows one category of online effects in a five-column grid and pages through it by following a
 * chain of URLs held in nextPageUrl. onViewCreated sets up the adapter, the load-more scroll
 * listener and the activity-scoped EffectViewModel, then fetches the first page from the argument
 * URL unless the view model already holds items for this tab. Each live-data update either fills
 * an empty adapter or appends only the new items. On the "recommend" tab, the first later page is
 * held in pagesData, and mergeAdsIntoList interleaves native ads once pagesReady and adReady are
 * both true. A tapped effect goes up to a parent EffectSelectListener, and the shared selection
 * comes back through selectedEffectLive.
 */
package com.nb.finger.magic.ui.finger.online;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.util.FragmentLookup;
import app.view.binding.RecyclerPageBinding;
import effect.list.EffectAdListener;
import effect.list.EffectAdapter;
import effect.list.PagesData;
import app.finger.effect.EffectViewModel;
import app.finger.effect.EffectSelectListener;
import app.finger.effect.SelectedEffect;
import app.dialog.LoadMoreScrollListener;
import app.network.Resource;

import com.jalmelio.orex.open.GoldFactory;
import com.jalmelio.orex.open.GoldNativeV2;
import com.mxfinger.magic.R;
import com.nb.finger.magic.base.ui.fragment.BaseFragment;
import com.nb.finger.magic.ui.finger.pojo.EffectPojo;
import com.nb.finger.magic.ui.finger.repository.EffectRootData;
import com.nb.finger.magic.view.PageDataLoadStateLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线特效 - 单个分类的数据 <br>
 * {@link #nextPageUrl} 下次要请求的网络连接地址
 */
public class EffectCategoryOnlineFragment extends BaseFragment implements EffectAdapter.EffectSelectListener {

    /**
     * The tab and URL are stored in the arguments Bundle, so they survive when the system
     * recreates the fragment; onCreateView reads them back into tab and orgUrl.
     */
    public static EffectCategoryOnlineFragment newInstance(@NonNull String tab, @NonNull String mOrgUrl) {
        Bundle args = new Bundle();
        args.putString(KEY_URL, mOrgUrl);
        args.putString(KEY_TAB, tab);
        EffectCategoryOnlineFragment fragment = new EffectCategoryOnlineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public String getOrgUrl() {
        return orgUrl;
    }

    public String getTab() {
        return tab;
    }

    public PageDataLoadStateLayout pageLoadStateLayout;
    public RecyclerPageBinding binding;
    public EffectAdapter adapter;

    // data
    public List<GoldNativeV2> nativeAds;
    /**
     * Holds the recommend tab's page while it waits for the ad merge; mergeAdsIntoList consumes
     * its new items.
     */
    public PagesData<EffectPojo> pagesData;
    /**
     * pagesReady and adReady gate mergeAdsIntoList, which does nothing until both are true.
     */
    public boolean pagesReady = false;
    public boolean adReady = false;

    private static final String KEY_URL = "org_url";
    private static final String KEY_TAB = "tab";

    /**
     * Null or empty means there are no more pages, and loadNextPage then shows the no-more-data
     * toast instead of fetching.
     */
    public String nextPageUrl;
    public LoadMoreScrollListener loadMoreListener;

    public EffectViewModel viewModel;

    public String orgUrl;
    public String tab;

    public EffectCategoryOnlineFragment() {
        // 未被使用的数据观察者
        Observer<Resource> resourceObserver = resource -> {
            if (adapter.getItemCount() <= 0) {
                pageLoadStateLayout.showState(resource.status, resource.code, resource.message);
            }
            if (resource.isSuccessful()) {
                Object data = resource.data;
                if (data != null) {
                    handleRootData((EffectRootData) data);
                }
            }
        };
        // Before each page request, the load-more callback checks that a network is available;
        // without one it only shows the network error toast.
        loadMoreListener = new LoadMoreScrollListener(3) {
            @Override
            public void onLoadMore() {
                adapter.getItemCount();
                if (FragmentLookup.isNetworkAvailable(requireContext())) {
                    loadNextPage();
                } else {
                    FragmentLookup.showToast(requireContext(), requireContext().getString(R.string.net_error_tip));
                }
            }
        };
    }

    /**
     * Only sends the request; the result comes back through the effect live data observed in
     * onViewCreated, which appends the items and updates nextPageUrl.
     */
    public void loadNextPage() {
        if (TextUtils.isEmpty(nextPageUrl)) {
            FragmentLookup.showToast(requireContext(), getString(R.string.load_no_more_data));
            return;
        }
        viewModel.fetchData(getTab(), nextPageUrl);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            orgUrl = arguments.getString(KEY_URL);
            tab = arguments.getString(KEY_TAB);
        }
        if (orgUrl == null) {
            orgUrl = getOrgUrl();
        }
        if (tab == null) {
            tab = getTab();
        }
        // The binding is built by hand from the inflated layout, and a NullPointerException names
        // any required view that is missing.
        View view = inflater.inflate(R.layout.finger_effect_page_view, container, false);
        RecyclerView finger_effect_page_view_rv_ = view.findViewById(R.id.finger_effect_page_view_rv);
        if (finger_effect_page_view_rv_ != null) {
            PageDataLoadStateLayout page_loading_state_ = view.findViewById(R.id.page_loading_state);
            if (page_loading_state_ != null) {
                binding = new RecyclerPageBinding((FrameLayout) view, finger_effect_page_view_rv_, page_loading_state_);
                pageLoadStateLayout = binding.loadStateLayout;
                // Five effects per row.
                GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 5);
                binding.listView.setLayoutManager(layoutManager);
                binding.listView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                    }
                });
                return binding.rootLayout;
            } else {
                throw new NullPointerException("Missing required view with ID: ".concat("pageLoadingState"));
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat("fingerEffectPageViewRv"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        adapter = new EffectAdapter();
        adapter.listener = this;
        binding.listView.setAdapter(adapter);

        binding.listView.addOnScrollListener(loadMoreListener);
        // Retry asks again for nextPageUrl, so a page that failed to load is requested once more.
        pageLoadStateLayout.setRetryCallback(() -> viewModel.fetchData(getTab(), nextPageUrl));

        // The view model is scoped to the activity, so every tab fragment shares one instance;
        // this is why fetchData and getEffectLiveData take the tab name.
        viewModel = new ViewModelProvider(requireActivity()).get(EffectViewModel.class);
        viewModel.selectedEffectLive.observe(getViewLifecycleOwner(), selectEffectObserver);
        String tabName = getTab();
        // Ads are requested only for the recommend tab and only while a network is available.
        boolean check = tabName.equals("recommend") && FragmentLookup.isNetworkAvailable(requireContext());
        if (check) {
            if (goldFactory == null) {
                goldFactory = new GoldFactory(requireContext());
            }
            goldFactory.load("YOUR_AD_PLACEMENT_ID", new EffectAdListener(this));
        } else {
            // No ad is asked for, so a parked page is shown without one.
            adReady = true;
        }
        viewModel.getEffectLiveData(getTab()).observe(getViewLifecycleOwner(), new Observer<PagesData<EffectPojo>>() {
            @Override
            public void onChanged(PagesData<EffectPojo> data) {

                int size = adapter.getItemCount();
                int size1 = data.getSize();


                // While the list is still empty, the load-state layout mirrors the latest status,
                // code and message, for example a loading or error view.
                if (adapter.getItemCount() <= 0) {
                    pageLoadStateLayout.showState(data.currentStatus, data.currentCode, data.currentMessage);
                }

                if (adapter.getItemCount() <= 0) {
                    // The first non-empty delivery fills the empty adapter with every item held so
                    // far.
                    if (data.getSize() > 0) {
                        appendEffects(data.takeAll(), data.nextUrl);
                        // The recommend tab's two device items cannot scroll: its next page, the
                        // default effects that the ad is merged into, is asked for at once, if it
                        // has not come yet.
                        if (getTab().equals("recommend") && !recommendHandled && !TextUtils.isEmpty(nextPageUrl)) loadNextPage();
                    }
                } else {
                    // Later deliveries add only the items that have not been taken yet; a delivery
                    // with nothing new is ignored.
                    if (data.hasNewItems()) {
                        // On the recommend tab, the first later page goes through the ad merge
                        // instead of being appended directly; recommendHandled makes this happen
                        // only once.
                        if (getTab().equals("recommend") && !recommendHandled) {
                            recommendHandled = true;
                            pagesReady = true;
                            pagesData = data;
                            mergeAdsIntoList(EffectCategoryOnlineFragment.this);
                        } else {
                            appendEffects(data.takeNewItems(), data.nextUrl);
                        }
                    }
                }

            }
        });
        // After the view is recreated, items already cached in the view model are not fetched
        // again; only the paging position is restored, and LiveData hands its current value to the
        // new observer.
        if (viewModel.getEffectLiveData(getTab()) != null) {
            PagesData<EffectPojo> pojoPagesData = viewModel.getEffectLiveData(getTab()).getValue();
            if (pojoPagesData != null && pojoPagesData.items != null && pojoPagesData.items.size() > 0) {
                nextPageUrl = pojoPagesData.nextUrl;
                return;
            }
        }
        // With nothing cached, paging starts again from the category's original URL.
        nextPageUrl = getOrgUrl();
        viewModel.fetchData(getTab(), nextPageUrl);
    }

    // 添加特效
    public void appendEffects(List<EffectPojo> effects, String nextPageUrl) {
        if (effects != null) {
            adapter.effects.addAll(effects);
            adapter.notifyDataSetChanged();
        }
        this.nextPageUrl = nextPageUrl;
    }

    /**
     * 处理返回的列表数据
     */
    public void handleRootData(@NonNull EffectRootData rootData) {
        if (rootData.list != null) {
            adapter.addEffects(rootData.list);
        }
        // 加载更多
        if (rootData.meta != null) nextPageUrl = rootData.meta.next != null ? rootData.meta.next : "";
    }

    /**
     * Passes the tab name along with the effect so the parent can tell which page the selection
     * came from.
     */
    @Override
    public void onEffectSelected(EffectPojo pojo) {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof EffectSelectListener) {
            EffectSelectListener selectListener = (EffectSelectListener) parentFragment;
            selectListener.onEffectSelected(getTab(), pojo);
        }
    }

    public Observer<SelectedEffect> selectEffectObserver = (SelectedEffect selectEffect) -> {

        // A selection from another tab, or none, clears this page's highlight, so only one page
        // shows a selected effect.
        EffectPojo pojo = selectEffect != null && getTab().equals(selectEffect.tab) ? selectEffect.effectPojo : null;

        // A null pojo clears the highlight in this page's adapter.
        adapter.setSelect(pojo);
    };

    /**
     * Created only when first needed and kept on the fragment, so it is reused when the view is
     * recreated.
     */
    public GoldFactory goldFactory;

    /**
     * Makes sure the recommend tab's ad merge runs only once for each fragment instance; later
     * pages are appended normally.
     */
    public boolean recommendHandled = false;

    /**
     * Returns without doing anything unless the page and the ads are both ready. takeNewItems
     * consumes the held items, so a second call finds nothing new and also returns. For example,
     * with 7 effects and 2 ads, the result is e0, ad0, e1, e2, e3, ad1, e4, e5, e6, which is 9
     * entries.
     */
    public static void mergeAdsIntoList(EffectCategoryOnlineFragment rec) {
        if (rec.pagesReady && rec.adReady) {
            PagesData<EffectPojo> pagesData = rec.pagesData;
            if (pagesData == null) {
                return;
            }
            List<EffectPojo> list = pagesData.takeNewItems();
            final int size = list == null ? 0 : list.size();
            if (size < 1) {
                return;
            }

            final int adSize = rec.nativeAds == null ? 0 : rec.nativeAds.size();

            // With no ads loaded, the page is appended unchanged.
            if (rec.nativeAds == null || rec.nativeAds.size() < 1) {
                rec.appendEffects(list, rec.pagesData.nextUrl);
                return;
            }

            // 每三个特效中的第二个位置前插入一个广告
            List<EffectPojo> newList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                // An ad goes before positions 1, 4, 7 and so on, and only while ads remain, so
                // extra effects get no more ads.
                if (i % 3 == 1) {
                    final int adIndex = i / 3;
                    if (adIndex < adSize) {
                        // Every ad entry gets the id "-1", and EffectPojo compares by id, so all
                        // ad entries count as equal to each other.
                        EffectPojo adPojo = new EffectPojo();
                        adPojo.id = "-1";
                        adPojo.preview = rec.nativeAds.get(adIndex).getIcon();
                        adPojo.isAd = true;
                        adPojo.goldNativeV2 = rec.nativeAds.get(adIndex);
                        newList.add(adPojo);
                    }
                }
                newList.add(list.get(i));
            }
            rec.appendEffects(newList, rec.pagesData.nextUrl);
        }
    }

}
