/*
 * Category model that adds nothing to BaseModel, whose id and name the tabs use.
 */
package jp.zenrarex.shp.model;

public final class Category extends BaseModel {
}
