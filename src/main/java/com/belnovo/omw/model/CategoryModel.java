/*
 * Plain holder pairing a drawable resource id, a display name and a position index, defaulting to
 * the home category icon.
 */
package com.belnovo.omw.model;

import com.belnovo.omw.R;

public class CategoryModel {
    public int resValue = R.drawable.ic_category_home;
    public int index = 0;
    public String categoryName = "";

    public CategoryModel () {}
    public CategoryModel (int resValue, String name, int index) {
        this.resValue = resValue;
        this.index = index;
        this.categoryName = name;
    }
}
