/*
 * Shows a two-button selector that chooses whether the map search fills the From location or the
 * To location; the choice is held as a Target, which can also be None. A tap on either inflated
 * button goes through selectFromTarget or selectToTarget. Each flips both buttons' toggled state
 * together, updates currentTarget and then passes the old and new value to the registered
 * listener. clearTarget and setTarget change the same state and the same buttons but never call
 * the listener.
 */
package se.tormevik.washington.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import se.tormevik.washington.R;

public class MapSearchToggle extends LinearLayout
{
    /**
     * None means neither button is toggled, and only clearTarget or setTarget reach it.
     */
    public enum Target
    {
        From,
        To,
        None
    }

    public interface ToggleChangedListener
    {
        void onToggleChanged(Target oldValue, Target newValue);
    }

    private ToggleChangedListener toggleListener;
    private CustomExtendedToggleButton fromButton;
    private CustomExtendedToggleButton toButton;
    private Target currentTarget;

    public MapSearchToggle(Context context)
    {
        super(context);
        init(context);
    }

    public MapSearchToggle(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public MapSearchToggle(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    /**
     * The inflated layout must contain fromSelector and toSelector views of type
     * CustomExtendedToggleButton. The lookups work only after addView has attached that layout as
     * a child of this container.
     */
    private void init(Context context)
    {
        View v = LayoutInflater.from(context).inflate(R.layout.map_search_toggle_layout, this, false);
        addView(v);

        fromButton = findViewById(R.id.fromSelector);
        toButton = findViewById(R.id.toSelector);

        fromButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                selectFromTarget();
            }
        });

        toButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                selectToTarget();
            }
        });

        // This sets From without calling setToggled, so the buttons keep the toggled state the
        // layout gives them until a select or set call runs.
        currentTarget = Target.From;
    }

    public void setFromText(String text)
    {
        fromButton.setLocationLabelText(text);
    }

    public void setToText(String text)
    {
        toButton.setLocationLabelText(text);
    }

    public void selectFromTarget()
    {
        // The early return stops a repeated tap on the active button from notifying again. The old
        // value is captured before it is overwritten, so switching back from To calls the listener
        // with (To, From).
        if(currentTarget == Target.From)
            return;

        fromButton.setToggled(true);
        toButton.setToggled(false);
        Target oldValue = currentTarget;
        currentTarget = Target.From;

        notifyTargetChanged(oldValue);
    }

    public void selectToTarget()
    {
        if(currentTarget == Target.To)
            return;

        toButton.setToggled(true);
        fromButton.setToggled(false);
        Target oldValue = currentTarget;
        currentTarget = Target.To;

        notifyTargetChanged(oldValue);
    }

    /**
     * Unlike the select methods, this makes no listener call.
     */
    public void clearTarget()
    {
        currentTarget = Target.None;

        fromButton.setToggled(false);
        toButton.setToggled(false);
    }

    public Target getCurrentTarget()
    {
        return currentTarget;
    }

    public void setFromIndicatorVisible(boolean visible)
    {
        if(visible)
            fromButton.showIndicator();
        else
            fromButton.hideIndicator();
    }

    public void setToIndicatorVisible(boolean visible)
    {
        if(visible)
            toButton.showIndicator();
        else
            toButton.hideIndicator();
    }

    /**
     * This assigns without comparing to the current value and without notifying. A null target
     * throws NullPointerException at the switch after currentTarget has already been set.
     */
    public void setTarget(Target target)
    {
        currentTarget = target;
        switch (target)
        {
            case From:
                fromButton.setToggled(true);
                toButton.setToggled(false);
                break;
            case To:
                fromButton.setToggled(false);
                toButton.setToggled(true);
                break;
            case None:
                fromButton.setToggled(false);
                toButton.setToggled(false);
        }
    }

    /**
     * Passes the captured old value and the already-updated currentTarget, and does nothing while
     * no listener is set.
     */
    private void notifyTargetChanged(Target oldValue)
    {
        if(toggleListener != null)
            toggleListener.onToggleChanged(oldValue, currentTarget);
    }

    public void setToggleChangedListener(ToggleChangedListener listener)
    {
        this.toggleListener = listener;
    }
}
