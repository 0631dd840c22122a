/*
 * Click handler that opens the suggestion drop-down of an AutoCompleteTextView on demand, so
 * suggestions can be shown without typing first.
 */
package jp.zenrarex.shp.activity;

import android.view.View;
import android.widget.AutoCompleteTextView;

final class ItemDetailDropDownListener implements View.OnClickListener {
    final ItemDetailActivity activity;

    private final AutoCompleteTextView dropDownView;

    ItemDetailDropDownListener(ItemDetailActivity activity,
            AutoCompleteTextView dropDownView) {
        this.activity = activity;
        this.dropDownView = dropDownView;
    }

    @Override
    public final void onClick(View v) {
        // Called on every click, whatever view v was clicked.
        dropDownView.showDropDown();
    }
}
