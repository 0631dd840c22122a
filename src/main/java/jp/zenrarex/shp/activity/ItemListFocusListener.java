/*
 * When the item list's selection moves to a new row, moves keyboard focus to the same kind of
 * control in the newly selected row. Focus then stays on, say, the name field while the selection
 * moves up or down.
 */
package jp.zenrarex.shp.activity;

import android.view.View;
import android.widget.AdapterView;

import jp.zenrarex.shp.R;

final class ItemListFocusListener implements AdapterView.OnItemSelectedListener {
    final ItemListActivity activity;

    ItemListFocusListener(ItemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view,
            int position, long id) {
        View focusedView = parent.findFocus();

        // Nothing happens when no view inside the list holds focus.
        if (focusedView != null) {
            int restoreId;

            // The name text, stock status and shopping flag controls map to themselves; focus on
            // any other view falls back to the standing flag button.
            switch (focusedView.getId()) {
            case R.id.nameText:
                restoreId = R.id.nameText;
                break;
            case R.id.stockStatusButton:
                restoreId = R.id.stockStatusButton;
                break;
            case R.id.shoppingFlgBtn:
                restoreId = R.id.shoppingFlgBtn;
                break;
            default:
                restoreId = R.id.standingFlgBtn;
                break;
            }

            // The new row's view must contain a view with restoreId.
            View newFocusedView = view.findViewById(restoreId);
            newFocusedView.requestFocus();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
        // nop
    }
}
