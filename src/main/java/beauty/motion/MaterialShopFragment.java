/*
 * Runs the materials shop screen: onCreateView builds the panels, a topic strip and, when the
 * network is up, the paged shop list made by createShopAdapter. Two kinds of ad feed the list.
 * createShopAdapter fires one native ad request per slot and counts them in finishedAdRequests and
 * adRequests, while loadAds fetches a single AdItem. That AdItem is bound to the adapter's native
 * ad view by whichever of setAdItem or bindNativeAd runs second, with adBound keeping it to one
 * bind. The static autoLoadEnabled is shared by every instance: onCreate sets it and
 * highlightTopic clears it. Material taps either open a preview or go to the host's
 * MaterialSelectListener.
 */
package beauty.motion;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beauty.photo.custom.NestedScrollViewClickFixed;
import com.beauty.photo.widgets.textview.TextViewProximaRegular;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.makeramen.roundedimageview.RoundedImageView;

import app.ads.sdk.nativead.loader.NativeAdCallback;
import app.ads.sdk.nativead.loader.NativeAdHelper;
import app.editor.core.adapter.MaterialShopAdapter;
import app.editor.core.adapter.ShopTopicAdapter;
import app.editor.core.ads.AdItem;
import app.editor.core.ads.AdListResponse;
import app.editor.core.ads.AdMaterial;
import app.editor.core.api.AdService;
import app.editor.core.shop.FragmentNavigator;
import app.editor.core.shop.ShopConfig;
import app.editor.core.shop.ShopData;
import app.editor.core.ui.decoration.SpacingDecoration;
import app.editor.core.ui.model.Material;
import app.editor.core.ui.model.MaterialSelectListener;
import app.editor.core.util.AdManager;
import app.editor.core.util.AppUtils;
import app.editor.core.util.DimensUtils;
import app.editor.core.util.NetworkUtils;
import app.editor.core.util.ScreenSize;
import app.editor.core.util.ShopHolder;
import beautyroom.angel.photo.editor.R;
import f.j.a.t;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import n.b_2;
import n.d_2;
import n.r;

public class MaterialShopFragment extends Fragment {
    /**
     * Static, so it is shared across instances. onLoaded ignores native ad results while it is
     * false.
     */
    public static boolean autoLoadEnabled = true;
    public FragmentActivity activity;
    public MaterialSelectListener materialSelectListener;
    public BackListener backListener;
    public AdItem adItem;
    public RecyclerView downloadedList;
    public View nativeAdView;
    public RecyclerView topicList;
    public EditText searchEdit;
    public RecyclerView shopList;
    public ShopTopicAdapter topicAdapter;
    public LinearLayout noDataView;
    public LinearLayout noConnectionView;
    public ArrayList<String> topics;
    public View downloadButton;
    public ProgressBar progressLoading;
    public NestedScrollViewClickFixed scrollView;
    public MaterialShopAdapter shopAdapter;
    /**
     * Counts native ads actually loaded. It is passed to the adapter with the inserted ads.
     */
    public int adCount;
    /**
     * Slot positions in the order their requests were issued. onLoaded indexes into this list by
     * the finished-request count.
     */
    public List<Integer> adPositions;
    /**
     * Starts at 1 for each adapter and is bumped per loaded ad. The ad loaded while it equals 2
     * gets display type 32; every other ad gets 4.
     */
    public int adIndex;
    /**
     * Set by bindNativeAd so the AdItem is bound once. It is cleared again only by onTopicReset.
     */
    public boolean adBound = false;
    public String shopType = "";
    public int finishedAdRequests = 0;
    public int adRequests = 0;

    public interface BackListener {
        void onBack();
    }

    /**
     * With no activity cached, it re-reads getActivity and only shows a toast. My Materials is not
     * opened on this click.
     */
    private void onDownloadButtonClick(View view) {
        if (this.activity != null) {
            openMyMaterials();
        } else {
            this.activity = getActivity();
            if (this.activity != null) {
                Toast.makeText(this.activity, getString(R.string.cannot_open_my_materials), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Used as the completion callback of openMyMaterials, so the shop sheet found through
     * FragmentNavigator is removed once My Materials is shown.
     */
    private void removeShopFragment() {
        ShopSheetFragment shopFragment = FragmentNavigator.findShopFragment(this.activity);
        if (shopFragment != null) {
            FragmentTransaction transaction = this.activity.getSupportFragmentManager().beginTransaction();
            transaction.remove(shopFragment);
            transaction.commit();
        }
    }

    /**
     * The cover, background and call-to-action handlers behave alike: they open the Play Store
     * page only when the advertised package is not installed, and otherwise do nothing.
     */
    private void onAdCoverClick(View view) {
        if (!AppUtils.isAppInstalled(this.adItem.getPackageName())) {
            AppUtils.openPlayStore(this.adItem.getPackageName(), this.activity);
        }
    }

    private void onAdBackgroundClick(View view) {
        if (!AppUtils.isAppInstalled(this.adItem.getPackageName())) {
            AppUtils.openPlayStore(this.adItem.getPackageName(), this.activity);
        }
    }

    private void onCallToActionClick(View view) {
        if (!AppUtils.isAppInstalled(this.adItem.getPackageName())) {
            AppUtils.openPlayStore(this.adItem.getPackageName(), this.activity);
        }
    }

    /**
     * The ad item and the ad view can arrive in either order. Whichever arrives second triggers
     * the bind, while the shop is attached.
     */
    public final void setAdItem(AdItem adItem) {
        this.adItem = adItem;
        // The isAdded check keeps an AdItem that arrives after the fragment is detached from
        // touching resources or views.
        if (!this.adBound && this.nativeAdView != null && isAdded()) {
            bindNativeAd(this.nativeAdView);
        }
    }

    public final void bindNativeAd(View nativeAdView) {
        // The view is stored even when no AdItem has arrived yet, so a later setAdItem can bind
        // it.
        this.nativeAdView = nativeAdView;
        if (this.adItem != null && !this.adBound) {
            // Set before binding, so any repeat call from setAdItem or from the adapter's view
            // callback does nothing until onTopicReset clears it.
            this.adBound = true;
            UnifiedNativeAdView rootView = nativeAdView.findViewById(R.id.tnaRoot);
            RoundedImageView icon = rootView.findViewById(R.id.ad_app_icon);
            CardView backgroundCard = rootView.findViewById(R.id.backgroundTransparent);
            TextView headline = rootView.findViewById(R.id.ad_headline);
            TextView body = rootView.findViewById(R.id.ad_body);
            ImageView cover = rootView.findViewById(R.id.imvCover);
            Button callToAction = rootView.findViewById(R.id.ad_call_to_action);
            TextViewProximaRegular advertiser = rootView.findViewById(R.id.advertiserView);
            advertiser.setText(this.adItem.getBody());
            icon.postInvalidate();
            t.q(this.activity).l(this.adItem.getIconUrl()).f(icon);
            t.q(this.activity).l(this.adItem.getCoverUrl()).f(cover);
            headline.setText(this.adItem.getHeadline());
            body.setText(this.adItem.getBody());
            callToAction.setText(this.adItem.getCallToAction());
            // 16:9 cover spanning the screen width minus the side margins
            int coverWidth = getResources().getDisplayMetrics().widthPixels - ((int) getResources().getDimension(R.dimen.dimen_5x));
            int coverHeight = (int) (coverWidth * 9.0F / 16.0F);
            cover.getLayoutParams().height = coverHeight;
            cover.requestLayout();
            cover.setOnClickListener(view -> onAdCoverClick(view));
            backgroundCard.getLayoutParams().height = coverHeight;
            backgroundCard.requestLayout();
            backgroundCard.setOnClickListener(view -> onAdBackgroundClick(view));
            callToAction.setOnClickListener(view -> onCallToActionClick(view));
        }
    }

    public final void setUpSearch() {
        this.searchEdit.clearFocus();
        // Every text change, including clearing the field, runs the adapter's filter with the
        // whole current text.
        this.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                MaterialShopFragment.this.shopAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        this.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action hides the keyboard and is consumed. Other editor actions
                // return false, so the default handling runs.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                AppUtils.hideKeyboard(MaterialShopFragment.this.activity);
                return true;
            }
        });
    }

    /**
     * Returns false when it only closed a visible preview, and true when it removed the shop
     * itself. The keyboard is hidden first in both cases.
     */
    public boolean onBackPressed() {
        AppUtils.hideKeyboard(this.activity);
        PreviewThumbFragment preview = FragmentNavigator.findPreviewFragment(getActivity());
        if (preview != null && preview.isVisible()) {
            preview.close();
            return false;
        }
        FragmentTransaction transaction = this.activity.getSupportFragmentManager().beginTransaction();
        transaction.remove(this);
        transaction.commit();
        return true;
    }

    public final void highlightTopic(String topic) {
        // An empty or null topic changes nothing. Any other topic also turns off autoLoadEnabled,
        // so native ad results that arrive later are dropped.
        if (!TextUtils.isEmpty(topic)) {
            autoLoadEnabled = false;
            if (this.topicAdapter != null) {
                final int selectedPosition = this.topicAdapter.getTopicPosition(topic);
                // The work waits for the next layout pass, because the topic view holders only
                // exist after the strip has been laid out.
                this.topicList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // removeOnGlobalLayoutListener exists from Jelly Bean on, and older
                        // versions need the deprecated name. Removing the listener makes this run
                        // only once.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            MaterialShopFragment.this.topicList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            MaterialShopFragment.this.topicList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        if (MaterialShopFragment.this.topics != null) {
                            for (int i = 0; i < MaterialShopFragment.this.topics.size(); i++) {
                                ShopTopicAdapter.TopicHolder topicHolder;
                                // The chosen topic's item stops taking clicks and every other item
                                // gets its mask shown. Holders not yet laid out come back null and
                                // are skipped.
                                if (i == selectedPosition) {
                                    topicHolder = (ShopTopicAdapter.TopicHolder) MaterialShopFragment.this.topicList.findViewHolderForAdapterPosition(i);
                                    if (topicHolder != null) {
                                        topicHolder.itemView.setClickable(false);
                                    }
                                } else {
                                    topicHolder = (ShopTopicAdapter.TopicHolder) MaterialShopFragment.this.topicList.findViewHolderForAdapterPosition(i);
                                    if (topicHolder != null) {
                                        topicHolder.maskView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    public final MaterialShopAdapter createShopAdapter(RecyclerView recyclerView, Context context, List<Material> materials) {
        // Vertical scrolling is disabled, so the outer NestedScrollView scrolls the list. Paging
        // is driven by that view's scroll listener below.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        List<Material> allMaterials = new ArrayList<>();
        allMaterials.addAll(materials);
        // The counters are reset for each new adapter, so requests from an earlier adapter restart
        // from zero.
        this.finishedAdRequests = 0;
        this.adRequests = 0;
        this.adCount = 0;
        this.adPositions = new ArrayList<>();
        this.adIndex = 1;
        final ArrayList<Integer> loadedPositions = new ArrayList<>();
        final ArrayList<Material> loadedAds = new ArrayList<>();
        int limit = materials.size();
        // Ads only go into the first three intervals. For example, with 40 materials, first
        // position 2 and interval 5, the limit is 15 and the slots are 2, 7 and 12, which makes
        // three requests.
        if (limit > ShopConfig.getAdInterval() * 3) {
            limit = ShopConfig.getAdInterval() * 3;
        }
        // One native ad request per ad slot; results are inserted once every request has finished
        for (int position = ShopConfig.getFirstAdPosition(); position < limit; position += ShopConfig.getAdInterval()) {
            this.adPositions.add(position);
            this.adRequests++;
            // Callbacks can run before shopAdapter is assigned further down. In that case the
            // insert is skipped, and the null check guards it.
            NativeAdHelper.loadNativeAd(this.activity, new NativeAdCallback() {
                @Override
                public void onFailed() {
                    // A failure still counts as finished. Once every request is done, the ads loaded
                    // so far are inserted, which also tells the adapter loading has ended.
                    MaterialShopFragment.this.finishedAdRequests++;
                    // Only the request that brings the count up to adRequests inserts. With three
                    // slots, the third callback to finish inserts all ads collected so far.
                    if (MaterialShopFragment.this.finishedAdRequests >= MaterialShopFragment.this.adRequests
                            && MaterialShopFragment.this.shopAdapter != null) {
                        MaterialShopFragment.this.shopAdapter.insertAds(loadedAds, loadedPositions);
                    }
                }

                @Override
                public void onLoaded(Object ad) {
                    // Results arriving while autoLoadEnabled is false are neither counted nor
                    // stored.
                    if (autoLoadEnabled) {
                        MaterialShopFragment.this.finishedAdRequests++;
                        if (ad != null) {
                            Material adMaterial = new AdMaterial(ad);
                            adMaterial.setDisplayType(MaterialShopFragment.this.adIndex == 2 ? 32 : 4);
                            loadedAds.add(adMaterial);
                            // The slot is chosen by completion order, not by which request was
                            // issued. The second callback to finish uses adPositions.get(1).
                            int adPosition = MaterialShopFragment.this.adPositions.get(MaterialShopFragment.this.finishedAdRequests - 1);
                            loadedPositions.add(adPosition);
                            MaterialShopFragment.this.adIndex++;
                            MaterialShopFragment.this.adCount++;
                        }
                        if (MaterialShopFragment.this.finishedAdRequests >= MaterialShopFragment.this.adRequests
                                && MaterialShopFragment.this.shopAdapter != null) {
                            // The ad count is handed to the adapter before the ads are inserted.
                            MaterialShopFragment.this.shopAdapter.setAdCount(MaterialShopFragment.this.adCount);
                            MaterialShopFragment.this.shopAdapter.insertAds(loadedAds, loadedPositions);
                        }
                    }
                }
            });
        }
        MaterialShopAdapter.OnMaterialClickListener clickListener = new MaterialShopAdapter.OnMaterialClickListener() {
            @Override
            public void onMaterialClick(Material material, List<Material> list, int position) {
                if (MaterialShopFragment.this.activity != null) {
                    AppUtils.hideKeyboard(MaterialShopFragment.this.activity);
                }
                // Type 1 materials open the preview with the whole list and the tapped position.
                // Any other type goes to the host listener, and nothing happens if there is none.
                if (material.getType() == 1) {
                    openPreview(list, position, false);
                } else {
                    MaterialSelectListener listener = MaterialShopFragment.this.materialSelectListener;
                    if (listener != null) {
                        listener.onMaterialSelected(material, position);
                    }
                }
            }
        };
        // The adapter gets a separate copy of the materials next to the original list, plus the
        // progress bar and the layout manager it pages with.
        this.shopAdapter = new MaterialShopAdapter(this.progressLoading, layoutManager, null, getActivity(), allMaterials,
                materials, getChildFragmentManager(), clickListener);
        // The no-data panel is shown and outer scrolling disabled when the adapter reports no
        // data. Showing data reverses both.
        this.shopAdapter.setDataStateListener(new MaterialShopAdapter.DataStateListener() {
            @Override
            public void onDataShown() {
                if (MaterialShopFragment.this.noDataView != null) {
                    MaterialShopFragment.this.noDataView.setVisibility(View.GONE);
                }
                if (MaterialShopFragment.this.scrollView != null) {
                    MaterialShopFragment.this.scrollView.setScrollingEnabled(true);
                }
            }

            @Override
            public void onDataEmpty() {
                if (MaterialShopFragment.this.noDataView != null) {
                    MaterialShopFragment.this.noDataView.setVisibility(View.VISIBLE);
                }
                if (MaterialShopFragment.this.scrollView != null) {
                    MaterialShopFragment.this.scrollView.setScrollingEnabled(false);
                }
            }
        });
        this.scrollView.setOnScrollChangeListener(new NestedScrollViewClickFixed.ScrollListener() {
            // Extends the visible count by one adapter page. For example, 20 shown with a page
            // size of 10 becomes 30.
            private void showMore() {
                int displayed = MaterialShopFragment.this.shopAdapter.getDisplayedCount();
                MaterialShopFragment.this.shopAdapter.setDisplayedCount(displayed + MaterialShopFragment.this.shopAdapter.getPageSize());
            }

            @Override
            public void onScrolled(NestedScrollViewClickFixed view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Reached the bottom of the scroll content: show the next page after a short delay
                if (scrollY == view.getChildAt(0).getMeasuredHeight() - view.getMeasuredHeight()
                        && MaterialShopFragment.this.shopAdapter != null
                        && MaterialShopFragment.this.shopAdapter.canLoadMore()) {
                    Log.d("MaterialShop", "onScrollChange: ");
                    MaterialShopFragment.this.shopAdapter.showLoadingMore();
                    // The loading indicator appears at once, and the next page is revealed one
                    // second later on the main thread.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> showMore(), 1000L);
                }
            }
        });
        // When the adapter inflates its native ad view, it goes to bindNativeAd. That binds
        // immediately if loadAds has already delivered an AdItem.
        this.shopAdapter.setNativeAdViewListener(new MaterialShopAdapter.NativeAdViewListener() {
            @Override
            public void onNativeAdViewCreated(View view) {
                bindNativeAd(view);
            }
        });
        return this.shopAdapter;
    }

    public void loadAds() {
        ShopConfig config = ShopHolder.shopConfig;
        // Nothing is requested without a shop config and a non-empty ad list URL. In that case
        // adItem stays null and the ad view stays unbound.
        if (config != null && !TextUtils.isEmpty(config.getAdListUrl())) {
            AdService.getAds(new d_2<AdListResponse>() {
                @Override
                public void a(b_2<AdListResponse> call, r<AdListResponse> response) {
                    AdListResponse adList = response.a();
                    if (adList != null) {
                        ArrayList<AdItem> ads = adList.getAds();
                        if (ads == null) {
                            return;
                        }
                        String packageName = MaterialShopFragment.this.activity.getApplicationContext().getPackageName();
                        AdItem ad;
                        // One ad is used as is. With two, the second is taken only when the first
                        // promotes this app's own package. Lists of any other size, including
                        // empty ones, bind nothing.
                        if (ads.size() != 1) {
                            if (ads.size() != 2) {
                                return;
                            }
                            // Skip the ad that promotes this app itself
                            if (ads.get(0).getPackageName().equalsIgnoreCase(packageName)) {
                                ad = ads.get(1);
                            } else {
                                ad = ads.get(0);
                            }
                        } else {
                            ad = ads.get(0);
                        }
                        setAdItem(ad);
                    }
                }

                @Override
                public void b(b_2<AdListResponse> call, Throwable error) {
                }
            }, ShopHolder.shopConfig.getAdListUrl());
        }
    }

    /**
     * Returns a fresh copy of the shared materials, or an empty list when shop data or its
     * materials are missing.
     */
    public final List<Material> getAllMaterials() {
        List<Material> arrayList = new ArrayList<>();
        if (ShopHolder.shopData != null && ShopHolder.shopData.getMaterials() != null) {
            for (Material material : ShopHolder.shopData.getMaterials()) {
                arrayList.add(material);
            }
        }
        return arrayList;
    }

    /**
     * Keeps only type 2 materials. onCreateView hides the downloaded list when none match.
     */
    public final List<Material> getDownloadedMaterials() {
        List<Material> arrayList = new ArrayList<>();
        if (ShopHolder.shopData != null && ShopHolder.shopData.getMaterials() != null) {
            for (Material material : ShopHolder.shopData.getMaterials()) {
                if (material.getType() == 2) {
                    arrayList.add(material);
                }
            }
        }
        return arrayList;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement MaterialSelectListener, the field stays null and
            // non-preview taps are dropped.
            this.materialSelectListener = (MaterialSelectListener) context;
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is cached here because many callbacks use this.activity rather than
        // getActivity.
        this.activity = getActivity();
        this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Reset here so that a new shop instance accepts native ad results again after an earlier
        // highlightTopic turned them off.
        autoLoadEnabled = true;
        new AdManager(this.activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_shop, container, false);
        this.noConnectionView = v.findViewById(R.id.viewNoConnected);
        this.scrollView = v.findViewById(R.id.nestedScrollView);
        this.progressLoading = v.findViewById(R.id.progressLoading);
        this.noDataView = v.findViewById(R.id.viewNoneData);
        // Both panels fill the width and the screen height minus 156 dp. For example, 1920 px at
        // density 3 gives 1920 − 468 = 1452 px.
        int panelHeight = ScreenSize.screenHeight - AppUtils.dpToPx(this.activity, 156);
        this.noDataView.getLayoutParams().width = ScreenSize.screenWidth;
        this.noDataView.getLayoutParams().height = panelHeight;
        this.noDataView.requestLayout();
        this.noConnectionView.getLayoutParams().width = ScreenSize.screenWidth;
        this.noConnectionView.getLayoutParams().height = panelHeight;
        this.noConnectionView.requestLayout();
        this.searchEdit = v.findViewById(R.id.edt_sticker_shop_search);
        this.topicList = v.findViewById(R.id.rcvTopicMaterial);
        this.downloadedList = v.findViewById(R.id.rcv_shop_downloaded_list);
        this.shopList = v.findViewById(R.id.rcvShopMaterial);
        ((TextView) v.findViewById(R.id.tv_title)).setText("Materials Shop");
        ViewCompat.setNestedScrollingEnabled(v.findViewById(R.id.rcvTopicMaterial), false);
        ViewCompat.setNestedScrollingEnabled(v.findViewById(R.id.rcvShopMaterial), false);
        ViewCompat.setNestedScrollingEnabled(v.findViewById(R.id.rcv_shop_premium_list), false);
        ViewCompat.setNestedScrollingEnabled(v.findViewById(R.id.rcv_shop_downloaded_list), false);
        this.downloadButton = v.findViewById(R.id.buttonDownload);
        // shopType must be set through setShopType before the view is created for the download
        // button to be hidden.
        if (!this.shopType.equals("")) {
            this.downloadButton.setVisibility(View.INVISIBLE);
        }
        this.downloadButton.setOnClickListener(clicked -> onDownloadButtonClick(clicked));
        ShopData shopData = ShopHolder.shopData;
        // Copying from the LinkedHashSet keeps the topics in insertion order.
        LinkedHashSet<String> topicSet = shopData != null && shopData.getTopics() != null ? ShopHolder.shopData.getTopics() : new LinkedHashSet<>();
        this.topics = new ArrayList<>(topicSet);
        this.topicAdapter = new ShopTopicAdapter(this.activity, this.topics, new ShopTopicAdapter.TopicListener() {
            @Override
            public void onTopicsSelected(ArrayList<String> selectedTopics, int position) {
                if (MaterialShopFragment.this.shopAdapter != null) {
                    MaterialShopFragment.this.shopAdapter.filterByTopics(selectedTopics);
                }
            }

            @Override
            public void onTopicReset() {
                if (MaterialShopFragment.this.shopAdapter != null) {
                    MaterialShopFragment.this.adBound = false;
                    MaterialShopFragment.this.shopAdapter.resetTopicFilter();
                }
            }
        });
        // A strip with one topic or none is hidden.
        if (this.topics.size() <= 1) {
            this.topicList.setVisibility(View.GONE);
        }
        this.topicList.setLayoutManager(new LinearLayoutManager(this.activity, RecyclerView.HORIZONTAL, false));
        this.topicList.addItemDecoration(new SpacingDecoration(DimensUtils.dpToPx(this.activity, 8.0F), 1));
        // Offline, no adapters are set and no ads are requested; only the no-connection panel
        // shows.
        if (NetworkUtils.isConnected()) {
            this.topicList.setAdapter(this.topicAdapter);
            this.shopAdapter = createShopAdapter(this.shopList, this.activity, getAllMaterials());
            this.shopList.setAdapter(this.shopAdapter);
            loadAds();
            // This runs after createShopAdapter has issued its native ad requests. With a
            // non-empty shopType, those results are dropped once autoLoadEnabled turns false.
            highlightTopic(this.shopType);
            // A missing shop config shows the no-connection panel even though the network is up,
            // and search is never wired.
            if (ShopHolder.shopConfig == null) {
                this.noConnectionView.setVisibility(View.VISIBLE);
                this.downloadButton.setVisibility(View.INVISIBLE);
            } else {
                this.noConnectionView.setVisibility(View.GONE);
                setUpSearch();
            }
            NativeAdHelper.preloadAds(this.activity, null);
        } else {
            this.noConnectionView.setVisibility(View.VISIBLE);
            this.downloadButton.setVisibility(View.INVISIBLE);
        }
        v.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button does nothing unless setBackListener was called.
                if (MaterialShopFragment.this.backListener != null) {
                    DimensUtils.hideSoftInput(MaterialShopFragment.this.activity);
                    MaterialShopFragment.this.backListener.onBack();
                }
            }
        });
        if (getDownloadedMaterials().size() <= 0) {
            this.downloadedList.setVisibility(View.GONE);
        }
        return v;
    }

    /**
     * Redraws one adapter row, and does nothing before the adapter exists.
     */
    public void refreshItem(int position) {
        if (this.shopAdapter != null) {
            this.shopAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void openMyMaterials() {
        // removeShopFragment is passed along so that the shop sheet is taken down after My
        // Materials opens.
        FragmentNavigator.openMyMaterials(this.activity, R.id.fml_main_sticker_shop_fragment, () -> removeShopFragment());
    }

    public final void openPreview(List<Material> materials, int position, boolean fromShop) {
        // The fromShop flag is passed straight to FragmentNavigator. The click listener above
        // always sends false.
        FragmentNavigator.openPreview(this.activity, R.id.fml_preview_thumb_fragment, materials, position, fromShop);
    }

    public void setBackListener(BackListener mBackListener) {
        this.backListener = mBackListener;
    }

    /**
     * 0 maps to the empty type, which keeps the download button visible, while 2311, 2312 and 2313
     * map to named types. Any other code returns early and leaves shopType unchanged.
     */
    public void setShopType(int screenCode) {
        String type;
        if (screenCode == 0) {
            type = "";
        } else if (screenCode == 2311) {
            type = "sticker";
        } else if (screenCode == 2312) {
            type = "frame";
        } else {
            if (screenCode != 2313) {
                return;
            }
            type = "background";
        }
        this.shopType = type;
    }
}
