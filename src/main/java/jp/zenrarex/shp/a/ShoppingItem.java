package jp.zenrarex.shp.a;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Plain data holder: every field is public and mutable, and nothing validates what is assigned.
 */
public final class ShoppingItem extends BaseModel {
    public String name;

    public String memo;

    public Category category;

    public boolean shoppingListed;

    public boolean checkedOff;

    public boolean outOfStock;

    public Place place;

    public int stock;

    public BigDecimal price;

    public Date expirationDate;
}
