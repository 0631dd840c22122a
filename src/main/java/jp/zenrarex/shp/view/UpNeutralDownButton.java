package jp.zenrarex.shp.view;

import android.content.Context;
import android.graphics.drawable.LevelListDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Checkbox like button to switch 3 states.
 */
public class UpNeutralDownButton extends ImageButton
{
	/**
	 * Listener for state changes.
	 */
	private StatusChangeListener listener;

	public UpNeutralDownButton(Context context)
	{
		super(context);
		// Every constructor starts at level 0. No listener is set yet, so none is called.
		initState();
	}

	public UpNeutralDownButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initState();
	}

	public UpNeutralDownButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initState();
	}

	/**
	 * UIの状態を決定します．<br />
	 * 本メソッドはコンストラクタからのみ呼び出されます．
	 */
	private void initState()
	{
		// 初期設定
		setStatus(0);

		// 活性／非活性に伴う設定の追従
		if ( isEnabled() )
		{
			// Clickable and focusable follow the enabled state only at construction. A later
			// setEnabled does not update them here.
			setClickable(true);
			setFocusable(true);
		}
		else
		{
			setClickable(false);
			setFocusable(false);
		}
	}

	/**
	 * Get current state.
	 * 
	 * @return the current state
	 */
	public final int getStatus()
	{
		// The drawable must be a LevelListDrawable holding the state as its level.
		LevelListDrawable levels = (LevelListDrawable)getDrawable();
		return levels.getLevel();
	}

	@Override
	public boolean performClick()
	{
		// Adding 1 mod 3 steps forwards, 0 to 1 to 2 to 0, assuming levels 0 to 2.
		setStatus((getStatus() + 1) % 3);
		return super.performClick();
	}

	/**
	 * Set state changes listener.
	 *
	 * @param listener the listener
	 */
	public void setOnChangedListener(StatusChangeListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Set current state.
	 *
	 * @param level requested state
	 */
	public void setStatus(int level)
	{
		setImageLevel(level);
		if (listener != null)
		{
			getStatus();
		}
		this.invalidate();
	}
}
