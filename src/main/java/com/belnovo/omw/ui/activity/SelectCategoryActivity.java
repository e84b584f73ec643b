/*
 * Makes its own filtered copy of the global category list, skipping the entry whose index field is
 * 5, and shows each remaining category's icon and name through an inline ArrayAdapter. A tap maps
 * the filtered position back to the category's position in the global list before returning it,
 * because the two lists stop lining up after the skipped entry. The back button and the hardware
 * back key both cancel.
 */
package com.belnovo.omw.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnovo.omw.AppGlobals;
import com.belnovo.omw.R;
import com.belnovo.omw.model.CategoryModel;

import java.util.ArrayList;

/**
 * Lists the categories of AppGlobals.categoryModels for ProofRegistrationActivity. A tap returns
 * RESULT_OK with the category's position in extra "return"; back returns RESULT_CANCELED. Index 5
 * stands for every category when browsing, so it is not offered to an applicant.
 */
public class SelectCategoryActivity extends BaseActivity {

    @BindView(R.id.list_category)
    ListView list_category;

    /**
     * Filtered copy of AppGlobals.categoryModels; positions here differ from those in the global
     * list after the skipped entry.
     */
    private ArrayList<CategoryModel> categories = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_category);
        ButterKnife.bind(this);

        for (int i = 0; i < AppGlobals.categoryModels.size(); i++) {
            // Filters on the model's index field, not on list position; if index 5 sits at global
            // position 5, positions 0 to 4 stay as they are and global 6 becomes local 5.
            if (AppGlobals.categoryModels.get(i).index != 5) {
                categories.add(AppGlobals.categoryModels.get(i));
            }
        }

        list_category.setAdapter(new ArrayAdapter<CategoryModel>(this, R.layout.item_select_category, categories) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled: an inflated row is reused, and only its icon and name are
                // overwritten.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_select_category, parent, false);
                }
                CategoryModel categoryModel = getItem(position);
                ((ImageView) convertView.findViewById(R.id.img_category)).setImageResource(categoryModel.resValue);
                ((TextView) convertView.findViewById(R.id.txt_category_name)).setText(categoryModel.categoryName);
                return convertView;
            }
        });
        list_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The caller reads the extra as a position in AppGlobals.categoryModels.
                Intent intent = new Intent();
                // indexOf maps back to the global position; with the index-5 entry at global 5,
                // tapping local row 5 returns 6. indexOf matches with equals and returns the first
                // hit.
                intent.putExtra("return", AppGlobals.categoryModels.indexOf(categories.get(position)));
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.exit_to_left, R.anim.exit_to_right);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The hardware back key goes through onBack, so it also sets the cancel result.
        onBack();
    }

    @OnClick(R.id.btn_back)
    public void onBack() {
        // Set explicitly, so the caller gets RESULT_CANCELED with no data.
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.exit_to_left, R.anim.exit_to_right);
    }
}
