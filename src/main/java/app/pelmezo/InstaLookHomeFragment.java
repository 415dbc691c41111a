/*
 * Shows the home screen of effect groups: a horizontal strip of group tabs, a pager over the same
 * groups, and a banner image above them. onCreateView binds the activity-scoped view model,
 * registers an observer on its group data and then starts a load. Each delivery is split into
 * banners and ordinary groups, which go to showBanners and showGroupList. showGroupList keeps the
 * strip and the pager in step both ways: tapping a tab moves the pager, and a page change moves
 * the highlight. The host activity must supply the item click callback that the pager adapter
 * receives.
 */
package app.pelmezo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import analytics.EventLogger;
import app.databinding.MainPagerBinding;
import app.effects.ui.EffectGroupAdapter;
import app.lookshare.EffectGroupViewModel;
import app.lookshare.GroupDataLoader;
import app.lookshare.NetGroupFetcher;
import util.ScreenUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bramerel.editor.toonplay.cartoonphoto.R;
import com.bramerel.editor.toonplay.cartoonphoto.ToonPlayApplication;
import com.bramerel.editor.toonplay.cartoonphoto.instalook.ResListActivity;
import com.bramerel.editor.toonplay.cartoonphoto.instalook.adapter.InstaLookHomePagerAdapter;
import com.bramerel.editor.toonplay.cartoonphoto.instalook.beans.AIEffectGroupBeanMaterial;
import com.bramerel.suit.effecter.utils.NetWorkUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InstaLookHomeFragment extends Fragment {
    public static final int DEFAULT_INDEX = 0;
    public MainPagerBinding binding;
    public EffectGroupAdapter groupAdapter;
    public InstaLookHomePagerAdapter pagerAdapter;
    public EffectGroupViewModel viewModel;
    /**
     * Set from the host in onAttach and cleared in onDetach; showGroupList hands it to each new
     * pager adapter.
     */
    public ItemClickCallback itemClickCallback;

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement ItemClickCallback; any other context fails the attach with a
        // RuntimeException.
        if (context instanceof ItemClickCallback) {
            itemClickCallback = (ItemClickCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ItemClickCallback");
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        itemClickCallback = null;
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_instalook_list, container, false);
        // Scoped to the activity, so this view model outlives the fragment's view and is shared
        // with anything else in that activity that asks for it.
        viewModel = new ViewModelProvider(requireActivity()).get(EffectGroupViewModel.class);

        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        try {
            RecyclerView.LayoutManager effectListLayoutManager = new LinearLayoutManager(getActivity(),
                    RecyclerView.HORIZONTAL, false);
            binding.itemList.setLayoutManager(effectListLayoutManager);
            // With no item animator, the notifyItemChanged calls made on page changes rebind rows
            // without a change animation.
            binding.itemList.setItemAnimator(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewModel.groupData.observe(getViewLifecycleOwner(), groups -> {
            // A null or empty list is ignored, so the strip, pager and banner from the last good
            // delivery stay on screen.
            if (groups != null && groups.size() > 0) {
                ArrayList<AIEffectGroupBeanMaterial> homeItems = new ArrayList<>();
                ArrayList<AIEffectGroupBeanMaterial> banners = new ArrayList<>();
                for (int k = 0; k < groups.size(); k++) {
                    AIEffectGroupBeanMaterial aiEffectGroupBeanMaterial = groups.get(k);
                    // Each group records its index in the full list before the split; for [banner
                    // A, B, C], B gets 1 even though it sits at 0 in homeItems.
                    aiEffectGroupBeanMaterial.setGroup_position(k);
                    if (aiEffectGroupBeanMaterial.isBanner()) {
                        banners.add(aiEffectGroupBeanMaterial);
                    } else {
                        homeItems.add(aiEffectGroupBeanMaterial);
                    }
                }
                // The two displays are tried separately, so a failure in one, such as a list with
                // no banner, still lets the other show.
                try {
                    showGroupList(homeItems);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    showBanners(banners);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        binding.titleText.setOnClickListener(v -> {
            // Tapping the title refetches, but only with a connection; otherwise a toast appears
            // and nothing else changes.
            if (!NetWorkUtil.isNetworkAvailable(requireActivity())) {
                Toast.makeText(requireActivity(),
                        "please check your network!", Toast.LENGTH_SHORT).show();
                return;
            }
            viewModel.loading.postValue(true);
            NetGroupFetcher fetcher = new NetGroupFetcher(viewModel);
            fetcher.run();
        });
        //加载资源
        viewModel.loading.postValue(true);
        // The first load starts as soon as the view is built; its groups reach the fragment only
        // through the groupData observer registered above.
        GroupDataLoader loader = new GroupDataLoader(viewModel);
        loader.run();

        // Banner keeps a 330:248 ratio over the screen width minus 30dp of margins
        ViewGroup.LayoutParams layoutParams = binding.appBar.getLayoutParams();
        // Multiplying before dividing keeps integer precision: at 1080px wide with 30dp as 90px,
        // (1080 - 90) * 248 / 330 gives 744, and 20dp more (60px) makes the bar 804px tall.
        int homeBannerHeight = (ScreenUtils.getScreenWidth(getActivity()) -
                ScreenUtils.dpToPx(getActivity(), 30.0F)) * 248 / 330;
        layoutParams.height = ScreenUtils.dpToPx(getActivity(), 20.0F) + homeBannerHeight;
        binding.appBar.setLayoutParams(layoutParams);
        return binding.getRoot();
    }

    public final void showBanners(List<AIEffectGroupBeanMaterial> banners) {
        RequestOptions options =
                new RequestOptions();
        options.dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        try {
            int w = ScreenUtils.getScreenWidth(getActivity());
            // On screens up to 720px wide the image is requested at 660x496, exactly twice
            // 330:248, so it keeps the banner ratio at a smaller decode size.
            if (w <= 720) options.override(660, 496);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the first banner is shown; an empty list makes get(0) throw, which the caller's
        // catch absorbs, leaving the image and click handler as they were.
        Glide.with(this).load(banners.get(0).getIcon()).apply(options).into(binding.avatarIcon);
        binding.avatarIcon.setOnClickListener(v -> {
                    try {
                        JSONObject data = new JSONObject();
                        // Only Boolean.TRUE counts as subscribed, so an unset value is logged as
                        // not pro.
                        if (Boolean.TRUE.equals(ToonPlayApplication.isSubscribed.getValue()))
                            data.put("is_pro", "yes");
                        else
                            data.put("is_pro", "no");
                        data.put("action_type", "banner");
                        EventLogger.logEvent("home", data);
                    } catch (Exception ignored) {
                    }
                    Intent intent = new Intent(InstaLookHomeFragment.this.getActivity(), ResListActivity.class);
                    // The cast throws unless the banner object is Serializable, so the whole group
                    // travels in the intent only if its class allows it.
                    intent.putExtra("material", (Serializable) banners.get(0));
                    startActivity(intent);
                }
        );
    }

    public final void showGroupList(List<AIEffectGroupBeanMaterial> homeItems) {
        // A fresh adapter is built on each delivery, using the application context rather than the
        // activity's.
        groupAdapter = new EffectGroupAdapter(
                getActivity().getApplicationContext(),
                homeItems);
        groupAdapter.recyclerView = binding.itemList;
        binding.itemList.setAdapter(groupAdapter);
        groupAdapter.listener = new EffectGroupAdapter.GroupSelectionListener() {
            @Override
            public void onGroupSelected(int position) {
                // Tab and page indices match because both adapters are built from the same
                // homeItems list.
                if (pagerAdapter != null) {
                    binding.pager.setCurrentItem(position);
                }
            }
        };
        // Group data can come again (a refetch): the decoration and page listener of an earlier
        // call go first, so the inset and each page change count once.
        if (binding.itemList.getItemDecorationCount() > 0) {
            binding.itemList.removeItemDecorationAt(0);
        }
        binding.itemList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                int itemPosition = layoutParams.getViewLayoutPosition();
                int defaultMargin = ScreenUtils.dpToPx(getActivity(), 15.0F);
                // Only the item at layout position 0 gets a 15dp left inset; other items get no
                // offset from this decoration.
                if (0 == itemPosition) {
                    outRect.left = defaultMargin;
                }
            }
        });
        pagerAdapter =
                new InstaLookHomePagerAdapter(
                        homeItems);
        pagerAdapter.setCallBack(itemClickCallback);
        binding.pager.setAdapter(pagerAdapter);
        // Removes every page listener on the pager, not just the one an earlier call added.
        binding.pager.clearOnPageChangeListeners();
        binding.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // The old and new highlighted rows are both rebound; moving from page 2 to 5
                    // redraws rows 2 and 5 with selectedPosition now 5. Any exception is dropped
                    // so the strip still scrolls.
                    groupAdapter.notifyItemChanged(groupAdapter.selectedPosition);
                    groupAdapter.selectedPosition = position;
                    groupAdapter.notifyItemChanged(position);
                } catch (Exception ignored) {
                }
                // Brings the matching tab into view, so swiping the pager keeps the strip in step.
                binding.itemList.scrollToPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
