/*
 * Exposes a Chip to accessibility services as two virtual views: id 0 is the chip body and id 1 is
 * its close icon. ExploreByTouchHelper drives the callbacks. Touch hit-testing and the
 * visible-view list decide which ids exist. The node callbacks describe them, and the action
 * callback routes clicks either to the chip or to its close-icon listener. The close-icon click
 * listener and the focus flag are private Chip fields, so they are read and written by reflection.
 */
package app.chip;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import com.ctv.bin.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;

public final class ChipAccessibilityHelper extends ExploreByTouchHelper {
    private static final Rect EMPTY_BOUNDS = new Rect();
    public final Chip chip;

    /**
     * The helper is attached to chip2 as its host view, while all state and actions come from
     * chip.
     */
    public ChipAccessibilityHelper(Chip chip, Chip chip2) {
        super(chip2);
        this.chip = chip;
    }

    @Override
    public final int getVirtualViewAt(float f, float f2) {
        Chip chip = this.chip;
        // A point inside the close icon's touch bounds maps to id 1, and anything else maps to the
        // chip body; without a close icon the answer is always 0.
        return (hasCloseIcon() && closeIconTouchBounds().contains(f, f2)) ? 1 : 0;
    }

    @Override
    public final void getVisibleVirtualViews(List list) {
        // The chip body is always listed. The close icon is listed only when it exists, is visible
        // and has a click listener.
        list.add(Integer.valueOf(0));
        Chip chip = this.chip;
        if (hasCloseIcon()) {
            ChipDrawable chipData = (ChipDrawable) chip.getChipDrawable();
            if ((chipData != null && chipData.isCloseIconVisible()) && closeIconClickListener() != null) {
                list.add(Integer.valueOf(1));
            }
        }
    }

    @Override
    public final boolean onPerformActionForVirtualView(int i, int i2, Bundle bundle) {
        boolean z = false;
        // Only the click action id (16, ACTION_CLICK) is handled; every other action returns
        // false.
        if (i2 != 16) {
            return false;
        }
        Chip chip = this.chip;
        if (i == 0) {
            return chip.performClick();
        }
        if (i != 1) {
            return false;
        }
        // A close-icon click always plays the click sound, but reports success only if a listener
        // was present to run.
        chip.playSoundEffect(0);
        View.OnClickListener onClickListener = closeIconClickListener();
        if (onClickListener != null) {
            onClickListener.onClick(chip);
            z = true;
        }
        // A clicked event (type 1) is sent for the close icon only while this helper is still the
        // chip's accessibility delegate.
        if (ViewCompat.getAccessibilityDelegate(chip) == this) {
            sendEventForVirtualView(1, 1);
        }
        return z;
    }

    @Override
    public final void onPopulateNodeForHost(AccessibilityNodeInfoCompat nodeInfo) {
        Chip chip = this.chip;
        nodeInfo.unwrap().setCheckable(chip.isCheckable());
        nodeInfo.unwrap().setClickable(chip.isClickable());
        nodeInfo.setClassName(chip.getAccessibilityClassName());
        CharSequence text = chip.getText();
        // From API 23 the chip text is exposed as node text; older levels get it as the content
        // description instead.
        if (Build.VERSION.SDK_INT >= 23) {
            nodeInfo.setText(text);
        } else {
            nodeInfo.setContentDescription(text);
        }
    }

    @Override
    public final void onPopulateNodeForVirtualView(int i, AccessibilityNodeInfoCompat nodeInfo) {
        // ExploreByTouchHelper requires every populated node to carry a description and parent
        // bounds. Any id other than 1 therefore gets an empty description and empty bounds.
        if (i != 1) {
            nodeInfo.setContentDescription("");
            nodeInfo.unwrap().setBoundsInParent(EMPTY_BOUNDS);
            return;
        }
        Chip chip = this.chip;
        CharSequence closeIconContentDescription = chip.getCloseIconContentDescription();
        if (closeIconContentDescription != null) {
            nodeInfo.setContentDescription(closeIconContentDescription);
        } else {
            CharSequence text = chip.getText();
            Context context = chip.getContext();
            // Without an explicit close-icon description, the chip text is placed into a resource
            // string; a null or empty text becomes "", and the result is trimmed.
            int i2 = R.string.mtrl_chip_close_icon_content_description;
            if (TextUtils.isEmpty(text)) {
                text = "";
            }
            nodeInfo.setContentDescription(context.getString(i2, text).trim());
        }
        nodeInfo.unwrap().setBoundsInParent(closeIconTouchBoundsInt());
        nodeInfo.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        nodeInfo.unwrap().setEnabled(chip.isEnabled());
    }

    @Override
    public final void onVirtualViewKeyboardFocusChanged(int i, boolean z) {
        // Only the close icon's focus is tracked; the drawable state is refreshed so the focused
        // appearance updates.
        if (i == 1) {
            Chip chip = this.chip;
            setCloseIconFocused(z);
            chip.refreshDrawableState();
        }
    }

    private boolean hasCloseIcon() {
        return chip.getCloseIcon() != null;
    }

    private RectF closeIconTouchBounds() {
        // Returns an empty rectangle when there is no close icon, so hit tests against it never
        // succeed.
        RectF bounds = new RectF();
        if (hasCloseIcon()) {
            ((ChipDrawable) chip.getChipDrawable()).getCloseIconTouchBounds(bounds);
        }
        return bounds;
    }

    private Rect closeIconTouchBoundsInt() {
        RectF bounds = closeIconTouchBounds();
        // Each edge is truncated toward zero, so 10.7 becomes 10 and the integer rect can be
        // slightly smaller than the float one.
        return new Rect((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
    }

    private Field chipField(String name) throws NoSuchFieldException {
        // Looks up a private field declared on Chip itself by its exact name, and makes it
        // accessible.
        Field field = Chip.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private View.OnClickListener closeIconClickListener() {
        try {
            return (View.OnClickListener) chipField("onCloseIconClickListener").get(chip);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field is rethrown as an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    private void setCloseIconFocused(boolean focused) {
        try {
            chipField("closeIconFocused").setBoolean(chip, focused);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
