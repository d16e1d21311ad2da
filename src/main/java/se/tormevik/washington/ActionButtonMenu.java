/*
 * A floating action button that opens and closes a list of labelled menu rows over a dimming
 * overlay. init inflates the layout and reads the icons and descriptions from XML attributes, and
 * addMenuItem appends rows to the container. A tap on the main button goes to onClick, which calls
 * expand or collapse depending on the expanded flag. Both of those swap the button's icon and
 * description and report the new state to the MenuExpandedListener. A tapped row clicks its
 * children, collapses the menu and reports the row's index to the MenuListener.
 */
package se.tormevik.washington;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class ActionButtonMenu extends RelativeLayout implements View.OnClickListener {

    /**
     * One listener is shared by every row that addMenuItem creates; it is set in init, before any
     * row can be added, so all rows route to onMenuItemClick.
     */
    @Nullable private OnClickListener itemClickListener;
    @Nullable private MenuExpandedListener menuExpandedListener;
    @Nullable private MenuListener menuListener;

    /**
     * Labels already added, used only to reject a repeated label; the list is never cleared, so
     * each label can be added once per instance.
     */
    private List<String> itemLabels;
    /**
     * True from expand until collapse; onClick reads it to choose which of the two to run.
     */
    private boolean expanded;
    private Drawable collapsedIcon;
    private Drawable expandedIcon;
    @Nullable private String collapsedDescription;
    @Nullable private String expandedDescription;

    private View overlay;
    private LinearLayout container;
    private FloatingActionButton mainButton;

    private static final String TAG = ActionButtonMenu.class.getSimpleName();
    private static final int ANIMATION_DURATION_MS = 300;
    /**
     * Gap between the start times of consecutive rows' entry animations in expand.
     */
    private static final int STAGGER_DELAY_MS = 50;

    /**
     * Default passed to getResourceId so that a missing icon attribute can be told apart from a
     * real resource id.
     */
    private static final int NO_RESOURCE = -1;

    public ActionButtonMenu(Context context) {
        super(context);
        init(context, null);
    }

    public ActionButtonMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ActionButtonMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ActionButtonMenu(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Runs from every constructor. Inflating with attachToRoot true places the layout's views
     * inside this layout, so the views found below are children of this instance.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);

        this.itemLabels = new ArrayList<>();

        View view = inflater.inflate(R.layout.action_button_menu, this, true);

        this.overlay = view.findViewById(R.id.overlay);
        this.container = view.findViewById(R.id.container);
        this.mainButton = view.findViewById(R.id.mainButton);
        this.mainButton.setOnClickListener(this);
        this.itemClickListener = itemView -> onMenuItemClick(itemView);

        // Only the ActionButtonMenu attributes are read, and the array is recycled in finally even
        // if a lookup throws.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ActionButtonMenu, 0, 0);

        try {
            // The collapsed icon is also the image shown at rest. If it is absent, collapsedIcon
            // stays null and collapsing sets a null image.
            int icon = ta.getResourceId(R.styleable.ActionButtonMenu_actionMenuCollapsedIcon, NO_RESOURCE);

            if (NO_RESOURCE != icon) {
                this.collapsedIcon = AppCompatResources.getDrawable(getContext(), icon);
                this.mainButton.setImageDrawable(collapsedIcon);
            }

            // If the expanded icon is absent, expand() sets a null image.
            icon = ta.getResourceId(R.styleable.ActionButtonMenu_actionMenuExpandedIcon, NO_RESOURCE);

            if (NO_RESOURCE != icon) this.expandedIcon = AppCompatResources.getDrawable(getContext(), icon);

            // Without this attribute collapsedDescription stays null, and collapse then sets a
            // null description.
            int desc = ta.getResourceId(R.styleable.ActionButtonMenu_actionMenuContentDescription, 0);

            if (0 != desc) {
                this.collapsedDescription = getResources().getString(desc);
                this.mainButton.setContentDescription(this.collapsedDescription);
            }

            // The close description falls back to a built-in string, so expandedDescription is
            // never null after init.
            desc = ta.getResourceId(R.styleable.ActionButtonMenu_actionMenuCloseDescription, R.string.content_description_action_button_menu_close);

            this.expandedDescription = getResources().getString(desc);
        } finally {
            ta.recycle();
        }

        this.mainButton.setOnClickListener(this);
    }

    private void hideOverlay() {
        this.overlay.setVisibility(View.INVISIBLE);
    }

    private void hideContainer() {
        this.container.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs for a tap on any row. The collapsed icon is set here, and collapse sets it again
     * together with the description and the fade-out.
     */
    private void onMenuItemClick(View itemView) {
        this.mainButton.setImageDrawable(this.collapsedIcon);

        // The bound is the number of rows in the container, but the children are read from the
        // tapped row; getChildAt returns null for an index past that row's own children, and those
        // indexes are skipped. Each existing child gets callOnClick, which runs its click listener
        // if it has one.
        for (int i = 0; i < this.container.getChildCount(); i++) {
            View child = ((LinearLayout) itemView).getChildAt(i);

            if (null != child) child.callOnClick();
        }

        collapse();

        // collapse only starts animations, so the row is still in the container here, and its
        // index follows the add order: the third row added reports 2.
        if (null != menuListener) menuListener.onItemClicked(this.container.indexOfChild(itemView));
    }

    private void expand() {
        // Stops any fade still running on the overlay before it restarts from alpha 0.
        ViewCompat.animate(overlay).cancel();
        overlay.setClickable(true);
        // Alpha is set to 0 before the overlay is made visible, so the fade to 1 over 300 ms
        // starts from nothing rather than from a full overlay.
        overlay.setAlpha(0f);
        overlay.setVisibility(View.VISIBLE);

        ViewCompat.animate(overlay)
            .alpha(1f)
            .withLayer()
            .setDuration(ANIMATION_DURATION_MS)
            .setInterpolator(new AccelerateDecelerateInterpolator())
            .start();

        ViewCompat.animate(container).cancel();
        // The container itself is not faded in. It is reset to full alpha because collapse leaves
        // it at 0, and each row runs its own entry animation.
        container.setAlpha(1f);
        container.setVisibility(View.VISIBLE);

        for (int i = 0; i < container.getChildCount(); i++) {
            final Animation viewContainerAnim = AnimationUtils.loadAnimation(
                getContext(), R.anim.fade_and_translate_in);
            // Rows start one after another: at 50 ms per step, row 0 starts at once, row 1 after
            // 50 ms and row 3 after 150 ms.
            final long animDelay = i * STAGGER_DELAY_MS;

            viewContainerAnim.setStartOffset(animDelay);

            // Every container child must be a LinearLayout, or this cast throws.
            LinearLayout viewContainer = (LinearLayout) container.getChildAt(i);

            ViewCompat.animate(viewContainer).cancel();
            viewContainer.startAnimation(viewContainerAnim);

            // Child 0 of the row gets its own animation with the same delay, on top of the row's
            // animation.
            View viewButton = viewContainer.getChildAt(0);

            final Animation viewButtonAnim = AnimationUtils.loadAnimation(
                getContext(), R.anim.scale_fade_and_translate_in);

            viewButtonAnim.setStartOffset(animDelay);

            ViewCompat.animate(viewButton).cancel();
            viewButton.startAnimation(viewButtonAnim);

            // Only the first row sends a hover-enter accessibility event.
            if (i == 0) viewContainer.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        }

        this.mainButton.setContentDescription(this.expandedDescription);
        this.mainButton.setImageDrawable(this.expandedIcon);

        this.expanded = true;

        if (null != menuExpandedListener) menuExpandedListener.onExpandedChanged(true);
    }

    /**
     * Appends a row with the given label and icon, in the order of the calls. A label already
     * present is ignored, so a second call with the same label adds nothing, even with a different
     * icon.
     */
    public void addMenuItem(String label, @DrawableRes int iconResId) {
        // Prevent duplicates
        if (itemLabels.contains(label)) return;

        itemLabels.add(label);

        // Inflating against the container with attach false gives the row the container's layout
        // parameters without adding it yet.
        View menuItem = LayoutInflater
            .from(getContext())
            .inflate(R.layout.action_button_menu_item, container, false);

        TextView labelTextView = menuItem.findViewById(R.id.label);

        // The whole row takes the click. The button inside it is made non-clickable and
        // non-focusable below, so taps and focus go to the row.
        menuItem.setOnClickListener(itemClickListener);

        FloatingActionButton actionButton = menuItem.findViewById(R.id.menuActionButton);

        labelTextView.setText(label);
        actionButton.setImageResource(iconResId);

        actionButton.setClickable(false);
        actionButton.setFocusable(false);
        actionButton.setFocusableInTouchMode(false);

        // Appended at the end, which fixes the index that MenuListener later receives for this
        // row.
        container.addView(menuItem);
    }

    // Collapses the menu, fading out the overlay and the items
    public void collapse() {
        // Cancelled first so that a fade-in still running does not compete with the fade-out.
        ViewCompat.animate(overlay).cancel();
        // Switched off at once, while the overlay is still fading, rather than when the animation
        // ends.
        overlay.setClickable(false);

        ViewCompat.animate(overlay)
            .alpha(0.0f)
            .withLayer()
            .setDuration(ANIMATION_DURATION_MS)
            .setInterpolator(new AccelerateDecelerateInterpolator())
            .withEndAction(() -> hideOverlay())
            .start();

        ViewCompat.animate(container).cancel();

        // Unlike expand, the whole container fades as one block over 300 ms, and hideContainer
        // makes it invisible at the end.
        ViewCompat.animate(container)
            .alpha(0.0f)
            .withLayer()
            .setDuration(ANIMATION_DURATION_MS)
            .setInterpolator(new AccelerateDecelerateInterpolator())
            .withEndAction(() -> hideContainer())
            .start();

        this.mainButton.setContentDescription(this.collapsedDescription);
        this.mainButton.setImageDrawable(this.collapsedIcon);
        // The flag flips at once, before the fades finish, so a tap during the fade-out expands
        // the menu again.
        this.expanded = false;

        if (null != menuExpandedListener) menuExpandedListener.onExpandedChanged(false);
    }

    @Override
    public void onClick(View v) {
        if (expanded) {
            collapse();
            // After a collapse the main button sends the hover-enter event; an expand sends it
            // from the first row instead.
            this.mainButton.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        } else {
            expand();
        }
    }

    public void setMenuExpandedListener(@Nullable MenuExpandedListener menuExpandedListener) {
        this.menuExpandedListener = menuExpandedListener;
    }

    public void setMenuListener(@Nullable MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    /**
     * Receives true after each expand and false after each collapse, including the collapse that
     * follows a row tap.
     */
    public interface MenuExpandedListener {
        void onExpandedChanged(boolean expanded);
    }

    /**
     * Receives the zero-based position of the tapped row in the container, in add order.
     */
    public interface MenuListener {
        void onItemClicked(int index);
    }
}
