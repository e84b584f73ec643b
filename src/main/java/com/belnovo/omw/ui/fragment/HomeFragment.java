/*
 * Shows the category grid built from AppGlobals.categoryModels. Tapping a cell opens HomeActivity
 * with that category's index and a slide animation. The grid is bound when the view is created but
 * filled in onResume, which rebuilds its adapter each time. The static inflater is set with the
 * view and cleared in onDestroyView, so onResume can tell whether a view is live.
 */
package com.belnovo.omw.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnovo.omw.AppGlobals;
import com.belnovo.omw.R;
import com.belnovo.omw.model.CategoryModel;
import com.belnovo.omw.ui.activity.HomeActivity;
import com.belnovo.omw.ui.activity.MainActivity;
import com.belnovo.omw.ui.adapter.CategoryAdapter;

public class HomeFragment extends Fragment {
    /**
     * Set in onAttach and again in every onResume.
     */
    public static HomeFragment instance;
    /**
     * onResume treats a non-null value as the sign that the view exists; onDestroyView sets it
     * back to null.
     */
    public static LayoutInflater inflater;

    private View mView = null;

    private MainActivity mainActivity;

    /**
     * Any activity set here is replaced by the lifecycle methods below.
     */
    public void setMainActivity(MainActivity activity){
        mainActivity = activity;
    }

    @BindView(R.id.grid_category) GridView grid_category;

    @Override
    public View onCreateView(LayoutInflater _infalter, final ViewGroup container, final Bundle savedInstanceState) {
        mView = _infalter.inflate(R.layout.fragment_home, container, false);
        HomeFragment.inflater = _infalter;

        ButterKnife.bind(this, mView);

        mainActivity = (MainActivity)getActivity();

       return mView;
    }

    @Override
    public void onAttach(Context context) {
		super.onAttach(context);

		mainActivity = (MainActivity)context;

		instance = this;
	}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The field is set three times in order: onAttach, then onCreateView, then here. So the
        // value kept is MainActivity.instance, not necessarily the host activity.
        mainActivity = MainActivity.instance;
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view, so the static field does not keep the activity it inflates for.
        HomeFragment.inflater = null;
    }

    @Override
    public void onResume(){
        super.onResume();

        instance = this;

        // mView stays set after onDestroyView, so it is the null inflater that skips initUI once
        // the view is gone.
        if (mView == null) return;
        if (HomeFragment.inflater == null){
            return;
        }

        // Rebuilding on every resume means changes to AppGlobals.categoryModels appear when the
        // user returns to this screen.
        initUI();
    }


    private CategoryAdapter categoryAdapter;
    private void initUI() {
        categoryAdapter = new CategoryAdapter(mainActivity);
        categoryAdapter.setData(AppGlobals.categoryModels);
        grid_category.setAdapter(categoryAdapter);

        grid_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The tapped cell's model provides index, sent as the "EK_CATEGORY_ID" extra.
                CategoryModel model = categoryAdapter.getItem(i);

                Intent intent = new Intent(mainActivity, HomeActivity.class);
                intent.putExtra("EK_CATEGORY_ID", model.index);
                mainActivity.startActivity(intent);
                mainActivity.overridePendingTransition(R.anim.enter_from_right, R.anim.enter_from_left);
            }
        });
    }
}
