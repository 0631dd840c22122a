package jp.zenrarex.shp.view;

import android.content.Context;
import android.graphics.drawable.LevelListDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Checkbox like button to switch 3 states.
 */
public class OkCautionNgButton extends ImageButton
{
	/**
	 * Listener for state changes.
	 */
	private LevelChangeListener listener;

	public OkCautionNgButton(Context context)
	{
		super(context);
	}

	public OkCautionNgButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public OkCautionNgButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	private int getLevelIndex()
	{
		// The drawable must be a LevelListDrawable, or the cast fails.
		LevelListDrawable levels = (LevelListDrawable)getDrawable();
		return levels.getLevel();
	}

	@Override
	public boolean performClick()
	{
		// Adding 2 mod 3 steps backwards, 0 to 2 to 1 to 0, assuming levels 0 to 2.
		setLevel((getLevelIndex() + 2) % 3);
		return super.performClick();
	}

	/**
	 * Set current state.
	 *
	 * @param level requested state
	 */
	public void setLevel(int level)
	{
		// The listener gets the level read back from the drawable after it is set.
		setImageLevel(level);
		if (listener != null)
		{
			listener.onLevelChanged(getLevelIndex());
		}
		this.invalidate();
	}

	/**
	 * Set state changes listener.
	 *
	 * @param listener the listener
	 */
	public void setOnChangedListener(LevelChangeListener listener)
	{
		this.listener = listener;
	}
}
