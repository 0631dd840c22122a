/*
 * TextWatcher that keeps a given button enabled only while the watched text is non-empty, used on
 * the item detail screen.
 */
package jp.zenrarex.shp.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

final class ItemDetailTextWatcher implements TextWatcher {
    final ItemDetailActivity activity;

    private final Button button;

    ItemDetailTextWatcher(ItemDetailActivity activity, Button button) {
        this.activity = activity;

        this.button = button;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Re-evaluated after every edit: deleting the last character disables the button, and
        // typing one enables it again.
        button.setEnabled(s.length() > 0);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        // nop
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
        // nop
    }
}
