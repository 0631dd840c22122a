/*
 * Place model that adds no members to BaseModel.
 */
package jp.zenrarex.shp.model;

public final class Place extends BaseModel {
}
