/*
 * Shows the wallpaper grid together with a card for the device's current wallpaper, which refresh
 * places first and loadCurrentWallpaper updates as item 0. Pages are fetched through the
 * activity-scoped WallpaperViewModel, and its observer is the single place results arrive. The
 * observer ends pull-to-refresh, drives the page-level load state while the list is nearly empty,
 * and then replaces or appends items. listUrl holds the next page for load-more, while refresh and
 * retry always ask for the first page. Each resume reloads the current wallpaper off the main
 * thread. Tapping a card publishes it as the selection and asks the activity to switch pages.
 */
package com.nb.finger.magic.ui.wallpaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.network.Status;
import app.util.android.screen.ScreenUtils;
import app.view.binding.IconBarBinding;
import app.view.binding.RefreshListBinding;
import app.pager.PageSwitcher;
import app.wallpaper.SelectedWallpaper;
import app.wallpaper.WallpaperViewModel;
import app.dialog.LoadMoreScrollListener;
import app.wallpaper.list.OnItemClickListener;
import app.wallpaper.list.SpacingItemDecoration;
import app.wallpaper.list.WallpaperAdapter;
import app.wallpaper.apply.WallpaperFiles;
import app.wallpaper.apply.WallpaperHelper;
import app.wallpaper.apply.WallpaperResources;
import common.util.FragmentLookup;

import com.mxfinger.magic.R;
import com.nb.finger.magic.base.ui.fragment.BaseFragment;
import com.nb.finger.magic.ui.pojo.SysWallpaperCardPOJO;
import com.nb.finger.magic.ui.pojo.WallpaperCardPOJO;
import com.nb.finger.magic.ui.pojo.WallpaperListPOJO;
import com.nb.finger.magic.view.HeadBarContainer;
import com.nb.finger.magic.view.PageDataLoadStateLayout;
import com.nb.finger.magic.view.recycler.FixedGridLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

/**
 * 壁纸列表页
 */
public class WallpaperListFragment extends BaseFragment implements OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    public RefreshListBinding binding;
    public WallpaperAdapter adapter;
    public RecyclerView recyclerView;

    public WallpaperViewModel viewModel;
    /**
     * Next-page URL for load-more; it starts at the first page and is rewritten after each
     * successful response.
     */
    public String listUrl = "https://api.example/v4/api.php?do=Wallpaper.Newest.ShowList";
    public SysWallpaperCardPOJO sysWallpaperCard;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Created before the adapter, which receives it as its current-wallpaper card.
        sysWallpaperCard = new SysWallpaperCardPOJO(requireContext());
        View contentView = getLayoutInflater().inflate(R.layout.wallpaper_list_activity, container, false);

        // Each required view is checked, and a missing one throws a NullPointerException naming
        // it.
        View headBar = contentView.findViewById(R.id.head_bar);
        if (headBar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("headBar"));
        }
        ImageView backView = (ImageView) headBar.findViewById(R.id.back);
        if (backView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("back"));
        }
        IconBarBinding headerBinding = new IconBarBinding((RelativeLayout) headBar, backView);
        HeadBarContainer headBarContainer = (HeadBarContainer) contentView.findViewById(R.id.head_bar_container);
        if (headBarContainer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("headBarContainer"));
        }
        PageDataLoadStateLayout loadStateLayout = (PageDataLoadStateLayout) contentView.findViewById(R.id.page_loading_state);
        if (loadStateLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("pageLoadingState"));
        }
        RecyclerView listView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        if (listView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("recyclerView"));
        }
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe_refresh);
        if (refreshLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("swipeRefresh"));
        }
        binding = new RefreshListBinding((LinearLayout) contentView, headerBinding, headBarContainer,
                loadStateLayout, listView, refreshLayout);

        // Bottom padding tracks the system window inset, so a 48 px navigation bar gives 48 px of
        // bottom padding, while the other sides keep their padding; the insets are returned as
        // received.
        binding.rootLayout.setOnApplyWindowInsetsListener((v, insets) -> {

            binding.rootLayout.setPadding(binding.rootLayout.getPaddingLeft(),
                    binding.rootLayout.getPaddingTop(),
                    binding.rootLayout.getPaddingRight(),
                    insets.getSystemWindowInsetBottom());

            return insets;
        });

        recyclerView = binding.listView;

        adapter = new WallpaperAdapter(requireContext(), this.sysWallpaperCard);
        adapter.listener = this;
        GridLayoutManager layoutManager = new FixedGridLayoutManager(requireContext(), 2);
        // View type 1 spans both columns of the 2-column grid, so such an item takes a full row;
        // every other type takes half a row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup(){
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == 1 ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(ScreenUtils.dp2px(5f), ScreenUtils.dp2px(6f), ScreenUtils.dp2px(5f)));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(loadMoreListener);

        swipeRefreshLayout = binding.refreshLayout;
        swipeRefreshLayout.setOnRefreshListener(this);
        binding.headerBinding.iconView.setOnClickListener(v -> requireActivity().onBackPressed());
        // Retry from the error state reloads the first page, and the layout shows LOADING until
        // the first result arrives.
        binding.loadStateLayout.setRetryCallback(this::loadWallpaperList);
        binding.loadStateLayout.showState(Status.LOADING, 0, "");

        // Scoped to the activity, so the selection and list data are shared with anything else
        // using that activity's WallpaperViewModel.
        viewModel = new ViewModelProvider(requireActivity()).get(WallpaperViewModel.class);
        viewModel.wallpaperData.observe(getViewLifecycleOwner(), wallpaperData -> {
            Activity activity = getActivity();
            // Results that arrive after the activity is gone are dropped.
            if(null == activity || activity.isDestroyed()){
                return;
            }

            boolean isRefresh = false;
            // A non-LOADING result while the spinner is up ends a pull-to-refresh; isRefresh then
            // makes the success branch replace the list instead of appending to it.
            if(swipeRefreshLayout.isRefreshing() && wallpaperData.reqData.status != Status.LOADING){
                hideRefreshLoading();
                isRefresh = true;

                FragmentLookup.showToast(activity,getString(R.string.refresh_completed_tip));
            }

            // With two or fewer adapter items, the page-level state layout mirrors the request;
            // once more content is shown, later results leave it alone.
            if(adapter.getItemCount()<= 2){
                Status status = wallpaperData.reqData.status;
                int code = wallpaperData.reqData.code;
                //接口返回成功但数据为空时按错误处理
                if(status == Status.SUCCESS){
                    WallpaperListPOJO data = (WallpaperListPOJO) wallpaperData.reqData.data;
                    if(null == data || null == data.list || data.list.size() <= 0){
                        status = Status.ERROR;
                        code = 10004;
                    }
                }

                binding.loadStateLayout.showState(status,code, wallpaperData.reqData.message);
                // The toast checks the state the layout holds after showState, not the raw request
                // status.
                if(Status.ERROR == binding.loadStateLayout.state){
                    FragmentLookup.showToast(activity,getString(R.string.net_error_tip));
                }
            }
            if(wallpaperData.reqData.status == Status.SUCCESS){
                WallpaperListPOJO data = (WallpaperListPOJO) wallpaperData.reqData.data;
                //先尝试更新数据源
                if(null != data){
                    // The next page is page + 1 capped at pages: page 2 of 5 gives 3, and page 5
                    // of 5 gives 5.
                    int newPage = data.meta.page + 1;
                    newPage = newPage > data.meta.pages ? data.meta.pages : newPage;

                    listUrl = "https://api.example/v4/api.php?do=Wallpaper.Newest.ShowList&page=" + newPage;

                    ArrayList<WallpaperCardPOJO> list = data.list;
                    boolean hasMore = data.meta.hasMore();
                    // Refresh clears everything, resets the selection to -1 and puts the
                    // current-wallpaper card back first, ahead of the new page; otherwise the page
                    // is appended after the existing items.
                    if (isRefresh) {
                        adapter.items.clear();
                        adapter.selectedPosition = -1;
                        adapter.items.add(adapter.sysWallpaper);
                        adapter.items.addAll(list);
                        adapter.notifyListChanged();
                        adapter.hasMore = hasMore;
                    } else {
                        int oldSize = adapter.items.size();
                        adapter.items.addAll(list);
                        adapter.notifyListChanged();
                        adapter.hasMore = hasMore;
                    }
                }
            }
        });

        //尝试加载壁纸数据
        WallpaperViewModel.WallpaperData value = viewModel.wallpaperData.getValue();
        // The first page is requested only when the view model holds no wallpapers yet, so a
        // recreated view does not refetch data that is already loaded.
        if(null == value || null == value.wallpapers || value.wallpapers.size() <= 0){
            loadWallpaperList();
        }

        return binding.rootLayout;
    }

    /**
     * Always asks for the first page with the flag true, unlike load-more, which passes listUrl
     * and false; onRefresh uses the returned boolean to decide whether to show the spinner.
     */
    public final boolean loadWallpaperList(){
        return viewModel.setCategory("https://api.example/v4/api.php?do=Wallpaper.Newest.ShowList",true);
    }

    @Override
    public void onItemClick(@NonNull View view, int position) {
        WallpaperCardPOJO cardPOJO = adapter.items.get(position);

        // A card without an id or source URL is rejected with a toast.
        if(TextUtils.isEmpty(cardPOJO.id)
                || TextUtils.isEmpty(cardPOJO.src.url)){
            FragmentLookup.showToast(requireContext(),getString(R.string.comm_data_load_error));
        } else {
            // The choice is published to the activity-scoped view model first; the page switch and
            // the analytics event, tagged "sys" for the current-wallpaper card and "other"
            // otherwise, happen only when the host activity implements PageSwitcher.
            viewModel.selected.setValue(SelectedWallpaper.of(cardPOJO,257));

            FragmentActivity activity = requireActivity();
            if(activity instanceof PageSwitcher){
                PageSwitcher switcher = (PageSwitcher) activity;
                switcher.showEffect();

                MobclickAgent.onEvent(requireActivity(),"wp_list_item_click",cardPOJO instanceof SysWallpaperCardPOJO ? "sys":"other");
            }
        }
    }

    @Override
    public void onRefresh() {
        Status state = binding.loadStateLayout.state;
        // Refresh runs only after a successful load or before any state is set. In every other
        // state it hides the spinner and returns.
        if(state != null && state != Status.SUCCESS){
            hideRefreshLoading();
            return;
        }

        // When offline, the spinner is dismissed at once with a toast instead of starting a
        // request.
        if(!FragmentLookup.isNetworkAvailable(requireContext())){
            FragmentLookup.showToast(requireContext(),getString(R.string.net_error_tip));
            hideRefreshLoading();
            return;
        }

        // The spinner stays on only when loadWallpaperList returns true.
        if(loadWallpaperList()){
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //刷新当前壁纸图片
        if(256 == requestCode && resultCode == Activity.RESULT_OK){
            loadCurrentWallpaper();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the first card is reloaded each time the screen comes back.
        loadCurrentWallpaper();
    }

    @SuppressLint("StaticFieldLeak")
    public final void loadCurrentWallpaper(){
        // Decoding happens in doInBackground, which returns {id, drawable, path} to onPostExecute
        // on the main thread; the task gets the application context rather than the fragment's
        // activity.
        new AsyncTask<Context, Void, Object[]>() {

            @NonNull
            @Override
            public Object[] doInBackground(Context... context) {
                final Context mContext = context[0];
                final boolean canReadStorage = FragmentLookup.canReadStorage(mContext);
                Drawable drawable = null;
                String id = null;
                String path = null;

                if (canReadStorage) {
                    String filePath = WallpaperFiles.getCurrentWallpaperPath(mContext);
                    if(!TextUtils.isEmpty(filePath)){
                        File file = new File(filePath);
                        if(file.exists()) {
                            drawable = BitmapDrawable.createFromPath(file.getAbsolutePath());


                            if(null != drawable){
                                String name = file.getName();
                                // The id is the file name without its extension, so wp_12.jpg
                                // gives wp_12; path is set only when decoding succeeds.
                                id = name.substring(0,name.lastIndexOf('.'));
                                path = file.getAbsolutePath();
                            }
                        }
                    }
                }


                //没有壁纸或加载失败，使用系统的壁纸或硬编码的默认壁纸
                if(null == drawable){
                    // In this fallback, path stays null and the id is a fixed marker; the system
                    // wallpaper is preferred over the bundled drawable.
                    id = "unknown_wallpaper_id";
                    BitmapDrawable readBitmap = WallpaperHelper.getSystemWallpaper(mContext);
                    drawable = null == readBitmap ? (BitmapDrawable) Objects.requireNonNull(mContext.getDrawable(WallpaperResources.wallpaper)) : readBitmap;
                }
                return new Object[]{id,drawable,path};
            }

            @Override
            public void onPostExecute(Object[] currentArray) {
                // Nothing is applied if the activity is gone or the id or drawable is missing.
                if(isActivityDestroyed(WallpaperListFragment.this)
                        || null == currentArray[0]
                        || null == currentArray[1]){
                    return;
                }
                // A null path becomes "", which setFilePath ignores, so the card keeps its
                // previous path, such as the SYS_WALLPAPER_URL marker.
                String filePath = currentArray[2] instanceof String ? (String) currentArray[2] : "";
                SysWallpaperCardPOJO sysCard = adapter.sysWallpaper;
                sysCard.id = (String) currentArray[0];
                sysCard.drawable = (Drawable) currentArray[1];
                sysCard.setFilePath(filePath);
                // Only the first item is rebound, since that is where the current-wallpaper card
                // sits.
                adapter.notifyItemChanged(0);
            }
        }.execute(requireContext().getApplicationContext());
    }

    /**
     * True when the fragment is detached from an activity or that activity is destroyed.
     */
    public static boolean isActivityDestroyed(WallpaperListFragment fragment){
        final Activity activity = fragment.getActivity();
        return null == activity || activity.isDestroyed();
    }

    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Appends the next page from listUrl with the flag false, or shows a toast when offline.
     */
    public LoadMoreScrollListener loadMoreListener = new LoadMoreScrollListener(3) {
        @Override
        public void onLoadMore() {
            int total = adapter.getItemCount();

            if(FragmentLookup.isNetworkAvailable(requireContext())){
                viewModel.setCategory(listUrl, false);
            } else {
                FragmentLookup.showToast(requireContext(),getString(R.string.net_error_tip));
            }
        }
    };

    private void hideRefreshLoading(){
        // Tolerates calls made before onCreateView has assigned swipeRefreshLayout.
        if (null == swipeRefreshLayout) return;
        swipeRefreshLayout.setRefreshing(false);
    }
}
