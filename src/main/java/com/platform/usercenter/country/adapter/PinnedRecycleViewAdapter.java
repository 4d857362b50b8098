/*
 * Shows a grouped country list in a RecyclerView, where one flat list holds both group header
 * entries and country entries, told apart by each entry's isHeader flag. getItemViewType maps that
 * flag to a view type, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * in either the header title with its top margin or the country row. Tapping a country row queues
 * a background write that moves the entry's language value to the front of a favourites record
 * kept as JSON in shared preferences. The row's entry is then passed to the callback right away.
 */
package com.platform.usercenter.country.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.recyclerview.widget.RecyclerView;

import com.platform.usercenter.country.api.CallBack;
import com.platform.usercenter.country.bean.Country;
import com.platform.usercenter.country.bean.CountryHeader;
import com.platform.usercenter.country.bean.FavorCountry;
import com.platform.usercenter.countrycode.R;
import com.platform.usercenter.tools.json.JsonUtil;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.storage.SPreferenceCommonHelper;
import com.platform.usercenter.tools.thread.BackgroundExecutor;

import java.util.List;

/**
 * RecyclerView,支持分组
 */
public class PinnedRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type returned for header entries and checked when creating holders; country rows use 0.
     */
    public static final int ISHEADER = 1;
    /**
     * Shared-preference key holding the JSON form of FavorCountry.
     */
    private static final String KEY_FAVOR_SELECT_COUNTRY = "key_favor_select_country_callingcode";
    private static final String TAG = "Select Country:PinnedRecycleViewAdapter";
    /**
     * Kept by reference and handed back by getCountryList, so the caller's list is what gets
     * shown; a null list counts as empty.
     */
    private List<CountryHeader> mCountryList;
    private boolean mIsExp;
    /**
     * When set, this mode takes precedence over mIsExp when binding rows.
     */
    private boolean mIsOnlyShowAreaName;
    private Context context;
    private boolean isHasText;
    private CallBack<Country> callBack;

    public PinnedRecycleViewAdapter(boolean isExp, boolean isOnlyShowAreaName, List<CountryHeader> countryList, Context context, boolean isHasText, CallBack<Country> callBack) {
        mCountryList = countryList;
        mIsExp = isExp;
        mIsOnlyShowAreaName = isOnlyShowAreaName;
        this.context = context;
        this.isHasText = isHasText;
        this.callBack = callBack;
    }

    /**
     * Runs on the caller's thread: parses any stored favourites, or starts a new FavorCountry when
     * the stored string is empty. It then puts callingCode first with add2First and writes the
     * JSON back.
     */
    public static void saveFavorCountry(Context context, String callingCode) {
        String tempStr = SPreferenceCommonHelper.getString(context, KEY_FAVOR_SELECT_COUNTRY);
        FavorCountry favorCountry = new FavorCountry();
        if (!"".equals(tempStr)) {
            favorCountry = JsonUtil.stringToClass(tempStr, FavorCountry.class);
        }
        favorCountry.add2First(callingCode);
        // apply() updates the in-memory preferences at once and writes to disk asynchronously.
        SPreferenceCommonHelper.getSharedPreference(context).edit().putString(KEY_FAVOR_SELECT_COUNTRY,
                JsonUtil.toJson(favorCountry)).apply();
        UCLogUtil.i(TAG, "Favor Country has been saved");
    }

    /**
     * Moves the preference read and write onto a worker thread so the click handler does no
     * storage work.
     */
    private void saveFavor(Context context, String callingCode) {
        BackgroundExecutor.getWorkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                saveFavorCountry(context, callingCode);
            }
        });
    }

    public List<CountryHeader> getCountryList() {
        return mCountryList;
    }

    @Override
    public int getItemCount() {
        if (mCountryList == null) {
            return 0;
        }
        return mCountryList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mCountryList.get(position).isHeader){
            return  ISHEADER;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyCountryViewHolder) {
            // With the area-name-only mode, the name is shown and the code is hidden. Otherwise
            // mIsExp shows the mobile prefix in the main text with the code hidden, and the
            // default shows both name and code.
            if (mIsOnlyShowAreaName) {
                ((MyCountryViewHolder) holder).codeText.setVisibility(View.GONE);
                ((MyCountryViewHolder) holder).countryText.setText(mCountryList.get(position).name);
            } else {
                if (mIsExp) {
                    ((MyCountryViewHolder) holder).codeText.setVisibility(View.GONE);
                    ((MyCountryViewHolder) holder).countryText.setText(mCountryList.get(position).mobilePrefix);
                } else {
                    ((MyCountryViewHolder) holder).codeText.setVisibility(View.VISIBLE);
                    ((MyCountryViewHolder) holder).countryText.setText(mCountryList.get(position).name);
                }
            }
            ((MyCountryViewHolder) holder).codeText.setText(mCountryList.get(position).mobilePrefix);

            // The position is fixed at bind time, so a click reads whatever entry sits at that
            // index when it happens.
            holder.itemView.setOnClickListener(v -> {
                UCLogUtil.i(TAG, "Item Click");
                Country country = mCountryList.get(position);
                // The favourite is saved in the background, so the callback below may run before
                // the save finishes.
                saveFavor(context, country.language);
                callBack.callback(mCountryList.get(position));
            });
        }

        if (holder instanceof HeaderViewHolder) {
            TextView textView = ((HeaderViewHolder) holder).textView;
            textView.setText(mCountryList.get(position).header);
            // The first header sits closer to the top (12dp) than later ones (16dp).
            final int topMarginDp = (position == 0) ? 12 : 16;
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            // dp -> px
            layoutParams.topMargin = (int) (textView.getContext().getResources().getDisplayMetrics().density * topMarginDp + 0.5);
            textView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // i is the value from getItemViewType, so only header entries get the header layout.
        if (i == ISHEADER) {
            View view = inflater.inflate(R.layout.item_pinned_header, viewGroup, false);
            return new HeaderViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_select_country_code, viewGroup, false);
            return new MyCountryViewHolder(view);
        }
    }

    /**
     * Country row holder whose divider spans from the country text to the code text, with no
     * insets.
     */
    public static class MyCountryViewHolder extends RecyclerView.ViewHolder implements COUIRecyclerView.DividerHolder {
        public TextView countryText;
        public TextView codeText;

        public MyCountryViewHolder(View itemView) {
            super(itemView);
            countryText = (TextView) itemView.findViewById(R.id.country);
            codeText = (TextView) itemView.findViewById(R.id.mobile_prefix);
        }

        @Override
        public boolean drawDivider() {
            return true;
        }

        @Override
        public View getDividerStartAlignView() {
            return countryText;
        }

        @Override
        public View getDividerEndAlignView() {
            return codeText;
        }

        @Override
        public int getDividerStartInset() {
            return 0;
        }

        @Override
        public int getDividerEndInset() {
            return 0;
        }
    }

    /**
     * Header holder that draws no divider, so its align views are null.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder implements COUIRecyclerView.DividerHolder {
        public TextView textView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.pinned_header);
        }

        @Override
        public boolean drawDivider() {
            return false;
        }

        @Override
        public View getDividerStartAlignView() {
            return null;
        }

        @Override
        public View getDividerEndAlignView() {
            return null;
        }

        @Override
        public int getDividerStartInset() {
            return 0;
        }

        @Override
        public int getDividerEndInset() {
            return 0;
        }
    }
}
