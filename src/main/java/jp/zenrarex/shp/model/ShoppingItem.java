/*
 * Mutable record of one item that extends BaseModel with public fields for its category and place,
 * shopping and check flags, stock figures, BigDecimal prices and an expiration date.
 */
package jp.zenrarex.shp.model;

import java.math.BigDecimal;
import java.util.Date;

public final class ShoppingItem extends BaseModel {
    public String memo;

    public String tempItemMemo;

    public Category category;

    public boolean shoppingListed;

    public boolean checkedOff;

    public boolean shoppingFlag;

    public boolean checked;

    public boolean stockManaged;

    public int stockLevel;

    public BigDecimal guidePrice;

    public int originalCategoryId;

    public Place place;

    public int stock;

    public BigDecimal price;

    public Date expirationDate;
}
