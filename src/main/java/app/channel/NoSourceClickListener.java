/*
 * Click handler for a ChannelFragment with two actions. Action 0 forwards the click to the view
 * model's handleClick. Any other action only shows a short no_source toast.
 */
package app.channel;

import android.view.View;
import android.widget.Toast;

import com.ctv.bin.R;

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
                Toast.makeText(owner.getContext(), owner.getResources().getString(R.string.no_source), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
