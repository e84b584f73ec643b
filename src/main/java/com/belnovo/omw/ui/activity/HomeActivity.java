/*
 * Shows the applicants of one category, fetched from the Parse class "Applicant". The list can be
 * refreshed by dragging, filtered by owner name from the keyboard's search action, and re-sorted
 * from a popup menu. Every path works on applicantModels, the master list. Search binds the
 * adapter to a filtered copy of it, while sorts reorder it in place and bind the adapter back to
 * it. Tapping a row hands the adapter's current list and an index to static fields of
 * OtherUserProfileActivity before that activity starts.
 */
package com.belnovo.omw.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnovo.omw.AppGlobals;
import com.belnovo.omw.R;
import com.belnovo.omw.listener.TextChangeListener;
import com.belnovo.omw.model.ApplicantModel;
import com.belnovo.omw.model.UserModel;
import com.belnovo.omw.ui.adapter.HomeAdapter;
import com.belnovo.omw.utility.CommonUtil;
import com.belnovo.omw.utility.DeviceUtil;
import com.belnovo.omw.utility.DragListView;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HomeActivity extends BaseActivity implements DragListView.OnRefreshLoadingMoreListener {
    /**
     * Static handle set in onCreate and cleared in onDestroy; the item-click and search listeners
     * use it as their Context, so it refers to the most recently created instance.
     */
    public static HomeActivity instance;

    @BindView(R.id.img_filter)
    ImageView img_filter;
    @BindView(R.id.listView)
    DragListView listView;
    @BindView(R.id.txt_no_data)
    TextView txt_no_data;
    @BindView(R.id.txt_search)
    EditText txt_search;

    private HomeAdapter homeAdapter;

    /**
     * Rows of the filter popup. Their order matters because HomeDropDownListAdapter styles rows
     * and picks the sort by position: 0 is a blank top cap, 1 the bold heading, and 2 to 4 the
     * sort options.
     */
    private ArrayList<HomeDropDownListData> itemsDropdown = new ArrayList<>();
    /**
     * Master list from the last successful query. Search never changes it; sorts reorder it in
     * place.
     */
    private ArrayList<ApplicantModel> applicantModels = new ArrayList<>();

    /**
     * Category filter for the query, read from the EK_CATEGORY_ID extra, with 0 when the extra is
     * absent.
     */
    private int categoryId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        // Set before initUI so that the listeners passing instance as their Context have it when
        // they fire.
        instance = this;
        categoryId = getIntent().getIntExtra("EK_CATEGORY_ID", 0);
        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the handle only if it still points here, so destroying an older instance after a
        // newer one was created leaves the newer handle in place.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    @OnClick(R.id.btn_back)
    public void onBack() {
        // The back key is routed here as well, so both ways out play the same exit animation.
        finish();
        overridePendingTransition(R.anim.exit_to_left, R.anim.exit_to_right);
    }

    private void initUI() {
        // The adapter starts bound to the master list, which is empty until the first refresh.
        homeAdapter = new HomeAdapter(this);
        homeAdapter.setData(applicantModels);
        listView.setAdapter(homeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                homeAdapter.getItem(position - 1);
                // The adapter's current data is passed rather than the master list, so the index
                // matches what is on screen while a search result is shown. List positions run one
                // ahead of the data here: tapping position 3 opens item 2.
                OtherUserProfileActivity.applicantModels = homeAdapter.getData();
                OtherUserProfileActivity.index = position - 1;
                Intent intent = new Intent(instance, OtherUserProfileActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.enter_from_left);
            }
        });
        // The rows are built once for each instance; their order must match the position checks in
        // HomeDropDownListAdapter.
        if (itemsDropdown.isEmpty()) {
            itemsDropdown.clear();
            itemsDropdown.add(new HomeDropDownListData("", false));
            itemsDropdown.add(new HomeDropDownListData("SEARCH BY:", false));
            itemsDropdown.add(new HomeDropDownListData("Name", false));
            itemsDropdown.add(new HomeDropDownListData("Services", false));
            itemsDropdown.add(new HomeDropDownListData("Location", false));
        }
        img_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutInflater layoutInflater
                        = getLayoutInflater();
                final LinearLayout popupView = (LinearLayout) layoutInflater
                        .inflate(R.layout.custom_dropdown_list, (ViewGroup) findViewById(R.id.PopUpView));
                // The final argument makes the popup focusable.
                final PopupWindow pw = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                pw.setBackgroundDrawable(new BitmapDrawable());
                pw.setTouchable(true);
                pw.setOutsideTouchable(true);
                pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                });

                pw.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Touches outside the popup are consumed and close it. All other events
                        // return false, so the rows still get their clicks.
                        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                            pw.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
                ListView dropDownList = (ListView) popupView.findViewById(R.id.dropDownList);
                // The adapter receives pw so that a row tap can close the popup after sorting.
                dropDownList.setAdapter(new HomeDropDownListAdapter(getLayoutInflater(), itemsDropdown, pw));
                pw.setContentView(popupView);
                pw.showAsDropDown(img_filter);
            }
        });
        txt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search. Other actions return false, so
                // their default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonUtil.hideKeyboard(instance, txt_search);
                    getForSearch(txt_search.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        txt_search.addTextChangedListener(new TextChangeListener() {
            @Override
            public void onTextChange(CharSequence s) {
                // Emptying the field brings back the full list, but only when the adapter shows a
                // different count than the master list. For example, with 10 applicants and 3
                // search hits, clearing the text calls getForSearch("") and 10 rows return.
                if (txt_search.getText().toString().trim().isEmpty() && homeAdapter.getCount() != applicantModels.size()) {
                    getForSearch("");
                }
            }
        });
        // onDragRefresh is this activity's only path to getApplicants, so the listener is
        // registered before refresh() is requested.
        listView.setOnRefreshListener(this);
        listView.refresh();
    }

    /**
     * Each sort reorders the master list in place and rebinds the adapter to it. A search result
     * on screen is therefore replaced by the full sorted list.
     */
    private void SortByName() {
        Collections.sort(applicantModels, new ComparatorByName());
        homeAdapter.setData(applicantModels);
        homeAdapter.notifyDataSetChanged();
    }

    private void SortByService() {
        Collections.sort(applicantModels, new ComparatorByService());
        homeAdapter.setData(applicantModels);
        homeAdapter.notifyDataSetChanged();
    }

    private void SortByLocation() {
        Collections.sort(applicantModels, new ComparatorByLocation());
        homeAdapter.setData(applicantModels);
        homeAdapter.notifyDataSetChanged();
    }

    private void getApplicants() {
        // Clearing the text first fires the text watcher, which drops any active search filter.
        // This happens even when the device is offline.
        txt_search.setText("");

        // Offline, the refresh indicator is ended, the current list is kept and no progress dialog
        // appears.
        if (!DeviceUtil.isNetworkAvailable(HomeActivity.this)) {
            listView.onRefreshComplete();
            return;
        }
        showProgressDialog();
        ParseQuery<ApplicantModel> query = ParseQuery.getQuery("Applicant");
        // Including the owner lets getOwner(), which the search and the comparators rely on,
        // return a fetched user in the same round trip.
        query.include(ApplicantModel.FIELD_OWNER);
        // Only applicants flagged as advertised are listed.
        query.whereEqualTo(ApplicantModel.FIELD_ADVERTISE, true);
        // category 5 lists applicants of every category
        if (categoryId != 5) {
            query.whereEqualTo(ApplicantModel.FIELD_CATEGORY, categoryId);
        }
        // A null list leaves the shown data unchanged. The refresh indicator and the progress
        // dialog are ended in either case.
        query.findInBackground(new FindCallback<ApplicantModel>() {
            @Override
            public void done(List<ApplicantModel> applicantModelList, ParseException e) {
                if (applicantModelList != null) {

                    // Items are copied into the existing list rather than replacing the reference,
                    // because the adapter and the sorts hold applicantModels.
                    applicantModels.clear();
                    for (int i = 0; i < applicantModelList.size(); i++) {
                        applicantModels.add(applicantModelList.get(i));
                    }
                    homeAdapter.setData(applicantModels);
                    homeAdapter.notifyDataSetChanged();
                    // Shows the no-data text in place of the list when the result is empty.
                    if (applicantModels.isEmpty()) {
                        txt_no_data.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        txt_no_data.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                }
                listView.onRefreshComplete();
                hidProgressDialog();
            }
        });
    }

    private void getForSearch(String keyword) {
        // Matching ignores case because both the keyword and the names are lowercased; "ann"
        // matches "Joanne". An empty keyword restores the full list.
        keyword = keyword.toLowerCase();
        if (keyword.isEmpty()) {
            homeAdapter.setData(applicantModels);
            homeAdapter.notifyDataSetChanged();
            if (applicantModels.isEmpty()) {
                txt_no_data.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                txt_no_data.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
            return;
        }

        // A new list is built for each search so the master list stays unfiltered. Only the
        // owner's name is matched, as a substring.
        ArrayList<ApplicantModel> searchList = new ArrayList<>();
        searchList.clear();
        for (int i = 0; i < applicantModels.size(); i++) {
            if (applicantModels.get(i).getOwner().getName().toLowerCase().contains(keyword)) {
                searchList.add(applicantModels.get(i));
            }
        }

        homeAdapter.setData(searchList);
        homeAdapter.notifyDataSetChanged();
        if (searchList.isEmpty()) {
            txt_no_data.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            txt_no_data.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDragRefresh() {
        getApplicants();
    }

    @Override
    public void onDragLoadMore() {

    }

    /**
     * Label for one row of the filter popup.
     */
    public class HomeDropDownListData {
        public String name;
        public boolean selected = true;

        public HomeDropDownListData(String name, boolean selected) {
            this.name = name;
            this.selected = selected;
        }
    }

    /**
     * Renders itemsDropdown inside the popup and runs the sort chosen by the tapped row.
     */
    public class HomeDropDownListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private ArrayList<HomeDropDownListData> data;
        private PopupWindow pw;

        public HomeDropDownListAdapter(LayoutInflater inflater, ArrayList<HomeDropDownListData> data, PopupWindow pw) {
            this.data = data;
            this.mInflater = inflater;
            this.pw = pw;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public HomeDropDownListData getItem(int index) {
            return data.get(index);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, so the position-specific styling below never
            // carries over from a recycled view.
            ViewHolder holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_dropdown_list, null);
            holder.name = (TextView) convertView.findViewById(R.id.title);
            holder.dividerView = convertView.findViewById(R.id.dividerView);
            holder.rootView = (RelativeLayout) convertView.findViewById(R.id.root);

            // Position 0 is a background-only top cap with text and divider hidden, position 1 is
            // the bold heading, and the last row gets the bottom cap without a divider. With 5
            // rows, the last is position 4 (Location). Because of the else-if order, positions 0
            // and 1 never take the bottom style.
            if (position == 0) {
                holder.rootView.setBackgroundResource(R.drawable.bg_dropmenu_top);
                holder.name.setVisibility(View.GONE);
                holder.dividerView.setVisibility(View.GONE);
            } else if (position == 1) {
                holder.name.setTypeface(Typeface.DEFAULT_BOLD);
            } else if (position == getCount() - 1) {
                holder.rootView.setBackgroundResource(R.drawable.bg_dropmenu_bottom);
                holder.dividerView.setVisibility(View.GONE);
            }
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Positions 2, 3 and 4 sort by name, services and location. A tap on any row,
                    // including 0 and 1, closes the popup.
                    switch (position) {
                        case 2:
                            SortByName();
                            break;
                        case 3:
                            SortByService();
                            break;
                        case 4:
                            SortByLocation();
                            break;
                    }
                    pw.dismiss();
                }
            });

            convertView.setTag(holder);
            HomeDropDownListData data = getItem(position);
            holder.name.setText(data.name);

            return convertView;
        }
        public class ViewHolder {
            public TextView name;
            public View dividerView;
            public RelativeLayout rootView;
        }
    }

    /**
     * Owner names are compared with String.compareTo, which is case-sensitive, so "adam" sorts
     * after "Zoe".
     */
    public class ComparatorByName implements Comparator<ApplicantModel> {
        @Override
        public int compare(ApplicantModel leftObject, ApplicantModel rightObject) {
            String l = leftObject.getOwner().getName();
            String r = rightObject.getOwner().getName();
            return l.compareTo(r);
        }
    }

    /**
     * An owner without services compares as an empty string and so sorts ahead of every non-empty
     * value.
     */
    public class ComparatorByService implements Comparator<ApplicantModel> {
        @Override
        public int compare(ApplicantModel leftObject, ApplicantModel rightObject) {
            // Services are set only through Edit Profile, so a missing value compares as empty.
            String l = leftObject.getOwner().getServices() == null ? "" : leftObject.getOwner().getServices();
            String r = rightObject.getOwner().getServices() == null ? "" : rightObject.getOwner().getServices();
            return l.compareTo(r);
        }
    }

    /**
     * Sorts nearest first to the current user. Distance is recomputed on every comparison. An
     * owner with no geo point sorts last; with none of the user's own, the order is kept.
     */
    public class ComparatorByLocation implements Comparator<ApplicantModel> {
        @Override
        public int compare(ApplicantModel leftObject, ApplicantModel rightObject) {
            ParseGeoPoint currentGeoPoint = ((UserModel) ParseUser.getCurrentUser()).getGeoPoint();
            ParseGeoPoint leftGeoPoint = leftObject.getOwner().getGeoPoint();
            ParseGeoPoint rightGeoPoint = rightObject.getOwner().getGeoPoint();
            if (currentGeoPoint == null)
                return 0;
            // Distance arguments are passed longitude first, then latitude. Owners without a point
            // rank at Double.MAX_VALUE, and two such owners compare equal. For example, distances
            // 3.2 and 1.5 return a positive result, so the right applicant sorts first.
            Double l = leftGeoPoint == null ? Double.MAX_VALUE : AppGlobals.Distance(currentGeoPoint.getLongitude(), currentGeoPoint.getLatitude(), leftGeoPoint.getLongitude(), leftGeoPoint.getLatitude());
            Double r = rightGeoPoint == null ? Double.MAX_VALUE : AppGlobals.Distance(currentGeoPoint.getLongitude(), currentGeoPoint.getLatitude(), rightGeoPoint.getLongitude(), rightGeoPoint.getLatitude());
            return l.compareTo(r);
        }
    }
}
