package app.chip;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ctv.bin.R;
import com.google.android.material.chip.Chip;

import java.util.ArrayList;

public final class ChipAccessibilityHelper extends v0.b_2 {
    public final Chip chip;

    public ChipAccessibilityHelper(Chip chip, Chip chip2) {
        super(chip2);
        this.chip = chip;
    }

    @Override
    public final int n(float f, float f2) {
        Chip chip = this.chip;
        return (chip.d() && Chip.a(chip).contains(f, f2)) ? 1 : 0;
    }

    @Override
    public final void o(ArrayList list) {
        list.add(Integer.valueOf(0));
        Chip chip = this.chip;
        if (chip.d()) {
            e6.d chipData = chip.e;
            if ((chipData != null && chipData.K) && chip.h != null) {
                list.add(Integer.valueOf(1));
            }
        }
    }

    @Override
    public final boolean s(int i, int i2, Bundle bundle) {
        boolean z = false;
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
        chip.playSoundEffect(0);
        View.OnClickListener onClickListener = chip.h;
        if (onClickListener != null) {
            onClickListener.onClick(chip);
            z = true;
        }
        if (chip.t) {
            chip.s.x(1, 1);
        }
        return z;
    }

    @Override
    public final void t(o0.h_2 nodeInfo) {
        Chip chip = this.chip;
        nodeInfo.a.setCheckable(chip.e());
        nodeInfo.a.setClickable(chip.isClickable());
        nodeInfo.i(chip.getAccessibilityClassName());
        CharSequence text = chip.getText();
        if (Build.VERSION.SDK_INT >= 23) {
            nodeInfo.o(text);
        } else {
            nodeInfo.l(text);
        }
    }

    @Override
    public final void u(int i, o0.h_2 nodeInfo) {
        if (i != 1) {
            nodeInfo.l("");
            nodeInfo.a.setBoundsInParent(Chip.x);
            return;
        }
        Chip chip = this.chip;
        CharSequence closeIconContentDescription = chip.getCloseIconContentDescription();
        if (closeIconContentDescription != null) {
            nodeInfo.l(closeIconContentDescription);
        } else {
            CharSequence text = chip.getText();
            Context context = chip.getContext();
            int i2 = R.string.mtrl_chip_close_icon_content_description;
            if (TextUtils.isEmpty(text)) {
                text = "";
            }
            nodeInfo.l(context.getString(i2, text).trim());
        }
        nodeInfo.a.setBoundsInParent(Chip.b(chip));
        nodeInfo.b(o0.c_2.g);
        nodeInfo.a.setEnabled(chip.isEnabled());
    }

    @Override
    public final void v(int i, boolean z) {
        if (i == 1) {
            Chip chip = this.chip;
            chip.n = z;
            chip.refreshDrawableState();
        }
    }
}
