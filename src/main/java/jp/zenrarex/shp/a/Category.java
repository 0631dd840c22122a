package jp.zenrarex.shp.a;

/**
 * Declares nothing of its own; id and name used elsewhere come from BaseModel.
 */
public final class Category extends BaseModel {
}
