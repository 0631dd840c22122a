package jp.zenrarex.shp.model;

import java.io.Serializable;

/**
 * Base of the stored models: the row id, name and sort order, and the pending operation the caches
 * queue for it. The default order is ascending sortSeq, then id.
 */
public class BaseModel implements Serializable, Comparable<BaseModel> {
    public int id;

    public String name;

    public int sortSeq;

    public int oldSortSeq;

    public int itemCount;

    public int opType;

    public int oldId;

    public int sortOffset;

    @Override
    public int compareTo(BaseModel another) {
        if (sortSeq != another.sortSeq) {
            return sortSeq < another.sortSeq ? -1 : 1;
        }
        return id < another.id ? -1 : (id == another.id ? 0 : 1);
    }

    @Override
    public String toString() {
        return name;
    }
}
