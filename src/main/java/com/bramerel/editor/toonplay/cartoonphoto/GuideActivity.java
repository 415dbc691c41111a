/*
 * Runs the first-start guide: three swipeable full-screen pages of three images each, a row of
 * three indicator dots, a Next button and a terms and privacy line. The Next handler and the
 * scroll listener both update position and the pageIndex LiveData and move the dot highlight. The
 * pageIndex observer shows the policy line on the last page only. Finishing the last page stores
 * the guide_shown flag and opens MainActivity. trackPage logs the page views and the final Next
 * press.
 */
package com.bramerel.editor.toonplay.cartoonphoto;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import app.databinding.LayoutBindingBase;

import com.bramerel.suit.effecter.R;
import com.valvatec.ui.PolicyPopupTracker;
import com.valvatec.ui.PrivacyPolicyActivity;

import java.util.ArrayList;

import analytics.EventLogger;
import util.ScreenUtils;

import org.json.JSONObject;

public class GuideActivity extends AppCompatActivity {

    public LayoutBindingBase binding;
    public Context context;
    /**
     * Raw list of PageResources that PageAdapter reads by position. It is filled in onCreate after
     * the adapter is set, before the first layout pass reads its size.
     */
    public ArrayList pages = new ArrayList();
    public IndicatorAdapter indicatorAdapter;
    /**
     * Index of the page shown, 0 to 2. Its observer in onCreate makes the policy text visible only
     * at 2.
     */
    public MutableLiveData<Integer> pageIndex = new MutableLiveData(0);
    /**
     * Mirrors pageIndex for the Next handler, which compares it with 2 to choose between scrolling
     * and finishing.
     */
    public int position = 0;

    /**
     * The four pieces below are joined in order into the policy line; the "\n" in terms puts "and
     * Privacy Policy" on a second line.
     */
    public String agree = "By next, you agree to our ";
    public String terms = "Terms of Use\n";
    public String and = "and ";
    public String policy = "Privacy Policy";

    /**
     * Draws a fixed three dots, giving the dot at selectedIndex the selected drawable.
     */
    public final class IndicatorAdapter extends RecyclerView.Adapter {
        public int selectedIndex = 0;
        /**
         * This field initialiser reads the outer context, so the adapter must be created after
         * onCreate sets context. The same 10 dp serves as the dot size and as its gap.
         */
        public int margin = ScreenUtils.dpToPx(context, 10.0F);

        /**
         * Rebinds every dot, so moving the highlight from 0 to 1 redraws all three.
         */
        public void setSelectedIndex(int i) {
            selectedIndex = i;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

            ((ImageView) viewHolder.itemView).setImageResource(selectedIndex == position ? R.drawable.guide_dot_selected : R.drawable.guide_dot);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            ImageView imageView = new ImageView(GuideActivity.this);
            // Each dot is a square of margin pixels, with the same gap to its left and below it.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(margin, margin);
            layoutParams.setMargins(margin, 0, 0, margin);
            imageView.setLayoutParams(layoutParams);
            return new DotViewHolder(imageView);
        }

        @Override
        public int getItemCount() {
            return 3;
        }
    }

    /**
     * Three background drawables for one guide page, one for each image slot of PageViewHolder.
     */
    public final class PageResources {
        public int firstBg;
        public int secondBg;
        public int thirdBg;


        public PageResources(int firstBg, int secondBg, int thirdBg) {
            this.firstBg = firstBg;
            this.secondBg = secondBg;
            this.thirdBg = thirdBg;
        }
    }


    public final class PageViewHolder extends RecyclerView.ViewHolder {
        public ImageView firstImage;
        public ImageView secondImage;
        public ImageView thirdImage;

        /**
         * Each page fills the list, so scrolling by one screen width moves exactly one page.
         */
        public PageViewHolder(View view) {
            super(view);
            this.firstImage = view.findViewById(R.id.item_image);
            this.secondImage = view.findViewById(R.id.item_image2);
            this.thirdImage = view.findViewById(R.id.item_image3);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public final class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // Inflated with no parent; PageViewHolder then gives the view MATCH_PARENT params
            // itself.
            return new PageViewHolder(View.inflate(viewGroup.getContext(), R.layout.item_guide_page, null));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            // The cast relies on pages holding only PageResources, which is all onCreate adds.
            if (viewHolder instanceof PageViewHolder) {
                PageResources guidePageResources = (PageResources) pages.get(position);
                PageViewHolder pageViewHolder = (PageViewHolder) viewHolder;
                pageViewHolder.firstImage.setBackgroundResource(guidePageResources.firstBg);
                pageViewHolder.secondImage.setBackgroundResource(guidePageResources.secondBg);
                pageViewHolder.thirdImage.setBackgroundResource(guidePageResources.thirdBg);
            }
        }

        @Override
        public int getItemCount() {
            return GuideActivity.this.pages.size();
        }
    }

    /**
     * Logs the click, then opens the in-app policy viewer with the title and URL as extras. Any
     * exception while starting it shows a retry toast instead.
     */
    public void openPolicy(String url, String title) {
        try {
            PolicyPopupTracker.trackPolicy("click");
            Intent intent = new Intent(context, PrivacyPolicyActivity.class);
            intent.putExtra("policy_title", title);
            intent.putExtra("url", url);
            intent.putExtra("upload_point", false);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "please reopen app and retry", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Logs a pre_page event: 0 to 2 give page1 to page3 and 3 gives page_pro. Any other value logs
     * the event with no action_type. Errors from building or logging the event are swallowed.
     */
    public void trackPage(int pageNum) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (pageNum == 0) {
                jsonObject.put("action_type", "page1");
            }
            if (pageNum == 1) {
                jsonObject.put("action_type", "page2");
            }
            if (pageNum == 2) {
                jsonObject.put("action_type", "page3");
            }
            if (pageNum == 3) {
                jsonObject.put("action_type", "page_pro");
            }
            EventLogger.logEvent("pre_page", jsonObject);
        } catch (Exception unused) {
        }
    }

    @Override 
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_guide);
        context = getApplicationContext();
        // Snap the page list to whole items
        new PagerSnapHelper().attachToRecyclerView(binding.pageList);
        // Horizontal, with no reversed layout.
        binding.pageList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        binding.pageList.setAdapter(new PageAdapter());
        pages.add(new PageResources(R.mipmap.guide_1a, R.mipmap.guide_1b, R.mipmap.guide_1c));
        pages.add(new PageResources(R.mipmap.guide_2a, R.mipmap.guide_2b, R.mipmap.guide_2c));

        pages.add(new PageResources(R.mipmap.guide_3a, R.mipmap.guide_3b, R.mipmap.guide_3c));

        binding.pageList.scrollToPosition(0);


        // Next on pages 0 and 1 scrolls one screen width and advances; on page 2 it completes the
        // guide. Example: from 1, position becomes 2, page3 is logged, the third dot is
        // highlighted and the policy text appears once the posted value arrives.
        binding.nextButton.setOnClickListener(v -> {
            if (position < 2) {
                binding.pageList.smoothScrollBy(ScreenUtils.getScreenWidth(context), 0);
                position++;
                pageIndex.postValue(position);
                trackPage(position);
                indicatorAdapter.setSelectedIndex(position);
                return;
            }
            // Later starts go straight home.
            getSharedPreferences("app_start", MODE_PRIVATE).edit().putBoolean("guide_shown", true).apply();
            Intent intent = new Intent(GuideActivity.this.context, MainActivity.class);
            intent.putExtra("from_start", true);
            startActivity(intent);
            trackPage(3);
            finish();

        });
        binding.pageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Swipes update position and the page index as well, so Next continues from the
                // page actually shown and the policy text follows. Mid-scroll, when no item is
                // fully visible, the last page stands.
                int shown = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (shown != RecyclerView.NO_POSITION) {
                    position = shown;
                    pageIndex.setValue(shown);
                    indicatorAdapter.setSelectedIndex(shown);
                }
            }
        });
        // A separate horizontal manager for the dot row, since one LayoutManager instance cannot
        // serve two RecyclerViews.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        binding.indicatorList.setLayoutManager(linearLayoutManager);

        indicatorAdapter = new IndicatorAdapter();
        binding.indicatorList.setAdapter(indicatorAdapter);
        indicatorAdapter.setSelectedIndex(0);
        // Null values are ignored; 2 is the last page index, where the policy line becomes
        // visible.
        pageIndex.observe(this, integer -> {
            if (integer != null) {
                if (integer == 2) {
                    binding.policyText.setVisibility(View.VISIBLE);

                } else {
                    binding.policyText.setVisibility(View.GONE);
                }
            }
        });

        UnderlineSpan underlineSpan = new UnderlineSpan();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString spannableString = new SpannableString(agree);

        spannableStringBuilder.append(spannableString);
        SpannableString termsString = new SpannableString(terms);
        // The same underline instance is applied to both link strings.
        termsString.setSpan(underlineSpan, 0, terms.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Tapping "Terms of Use" opens the terms URL titled "Terms of Service".
        termsString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                openPolicy(PolicyPopupTracker.termsUrl, "Terms of Service");
            }
        }, 0, terms.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        termsString.setSpan(new ForegroundColorSpan(Color.parseColor("#959596")), 0, terms.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(termsString);
        spannableStringBuilder.append(and);
        SpannableString policyString = new SpannableString(policy);
        policyString.setSpan(underlineSpan, 0, policy.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        policyString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                openPolicy(PolicyPopupTracker.privacyUrl, "Privacy Policy");
            }
        }, 0, policy.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        policyString.setSpan(new ForegroundColorSpan(Color.parseColor("#959596")), 0, policy.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(policyString);
        // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the links
        // would not respond.
        binding.policyText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.policyText.setText(spannableStringBuilder);
        // Logs the first page on entry, since Next logs only the pages it moves to and the scroll
        // listener logs none.
        trackPage(0);


    }

}
