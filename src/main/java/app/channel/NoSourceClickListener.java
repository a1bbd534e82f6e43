package app.channel;

import android.view.View;

import com.ctv.bin.R;

import app.widget.ToastHelper;

public final class NoSourceClickListener implements View.OnClickListener {
    public final ChannelFragment owner;
    public final int action;

    public NoSourceClickListener(ChannelFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    public final void onClick(View view) {
        switch (action) {
            case 0 -> {
                owner.viewModel.handleClick();
            }
            default -> {
                ToastHelper.makeText(owner.j(), 0, owner.m().getString(R.string.no_source)).show();
            }
        }
    }
}
