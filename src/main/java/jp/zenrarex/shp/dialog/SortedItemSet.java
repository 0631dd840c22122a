/*
 * A TreeSet that calls an optional ChangeListener after these mutations even when nothing changed.
 * For example, adding a duplicate returns false but still fires onChanged. Each override returns
 * TreeSet's own result.
 */
package jp.zenrarex.shp.dialog;

import java.util.Collection;
import java.util.Comparator;
import java.util.TreeSet;

/**
 * TreeSet入力時に変更の有無を検出できるようにしたクラスです
 * 
 */
public final class SortedItemSet extends TreeSet {
	/**
	 * The listener is transient, so a deserialized set has no listener and must be given one
	 * again.
	 */
	private transient ChangeListener changeListener;

	public SortedItemSet() {
		super();
	}

	public SortedItemSet(Comparator comparator) {
		super(comparator);
	}

	public final void setChangeListener(ChangeListener changeListener) {
		this.changeListener = changeListener;
	}

	public final boolean add(Object o) {
		boolean b = super.add(o);
		if (changeListener != null) {
			changeListener.onChanged(this);
		}
		return b;
	}

	public final void clear() {
		super.clear();
		if (changeListener != null) {
			changeListener.onChanged(this);
		}
	}

	public final boolean remove(Object o) {
		boolean b = super.remove(o);
		if (changeListener != null) {
			changeListener.onChanged(this);
		}
		return b;
	}

	public final boolean removeAll(Collection collection) {
		boolean b = super.removeAll(collection);
		if (changeListener != null) {
			changeListener.onChanged(this);
		}
		return b;
	}
}
