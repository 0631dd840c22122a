/*
 * Expandable shopping list grouped by place: groups are the place manager's active places, sorted
 * by the parent's groupPlaceSortType.
 */
package jp.zenrarex.shp.activity;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;

import jp.zenrarex.shp.database.PlaceManager;
import jp.zenrarex.shp.dialog.ComparatorFactory;

public class ShoppingListPlaceActivity extends ShoppingListExpandableActivity {
    PlaceManager placeDao;

    @Override
    protected ArrayList createGroupList() {
        return placeDao.getActivePlaces();
    }

    @Override
    protected int getGroupType() {
        final ShoppingListActivity activity =
                ((ShoppingListActivity) getParent());
        int type = activity.groupPlaceSortType;
        int typeSecondPart = type & 0xf;
        int groupType;

        // The high nibble picks the grouping: 32 (0x20) keeps the low nibble and sets bit 0x80,
        // e.g. type 0x23 gives 0x83; any other high nibble yields 113.
        switch (type & 0xf0) {
        case 32:
            groupType = typeSecondPart | 0x80;
            break;
        default:
            groupType = 113;
            break;
        }

        return groupType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // placeDao stays null until super.onCreate has returned, and createGroupList depends on
        // it.
        placeDao = managerRegistry.getPlaceManager();
    }

    @Override
    protected void sortGroupList() {
        // The sort uses the parent's raw groupPlaceSortType, not the value mapped by getGroupType.
        int placeSortType = ((ShoppingListActivity) getParent()).groupPlaceSortType;
        Collections.sort(groups, ComparatorFactory.getComparator(placeSortType));
    }
}
