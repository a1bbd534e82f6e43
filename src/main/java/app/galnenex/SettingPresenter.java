/*
 * Builds plain text rows for the leanback settings lists, and type decides how an item is read.
 * Type 1 rows show setting names. Type 2 rows show sources and mark the active one. Type 5 rows
 * are static text and cannot take focus. Any other type shows menu entries. Clicks and focus
 * changes are passed to the callbacks the owner sets.
 */
package app.galnenex;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.ctv.bin.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import org.bitspark.android.beans.Menu;
import org.bitspark.android.beans.SettingBean;
import org.bitspark.android.beans.Source;

public final class SettingPresenter extends Presenter {
    public final int type;
    public Function1 onItemClick;
    public Function3 onItemFocus;

    public SettingPresenter(int i) {
        this.type = i;
    }

    @Override
    public final Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        TextView textView = new TextView(parent.getContext());
        // Padding and text size are raw values, not scaled from dp, so rows look different at
        // other screen densities.
        textView.setPadding(24, 12, 24, 12);
        textView.setTextSize(18f);
        textView.setTextColor(parent.getResources().getColor(this.type == 5 ? R.color.text_secondary : R.color.text_primary));
        // Only interactive rows can take focus and get the highlight background.
        if (this.type != 5) {
            textView.setFocusable(true);
            textView.setBackgroundResource(R.drawable.live_item_bg);
        }
        return new Presenter.ViewHolder(textView);
    }

    @Override
    public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        TextView textView = (TextView) viewHolder.view;
        switch (this.type) {
            case 1:
                textView.setText(((SettingBean) item).getName());
                break;
            case 2:
                textView.setText(((Source) item).getShort_title());
                // Activated state drives the background's selected look, so the current source
                // stands out.
                textView.setActivated(((Source) item).isSelected());
                break;
            case 5:
                textView.setText((String) item);
                // Static text returns before listeners are attached, so it never reacts to clicks.
                return;
            default:
                textView.setText(((Menu) item).getName());
                textView.setActivated(((Menu) item).isSelected());
                break;
        }
        // onItemClick must be set before an interactive row is clicked, because the click calls it
        // without a null check.
        textView.setOnClickListener(view -> this.onItemClick.invoke(item));
        // The focus callback is optional and receives the view, its focus state and the bound
        // item.
        if (this.onItemFocus != null) {
            textView.setOnFocusChangeListener((view, hasFocus) -> this.onItemFocus.invoke(view, hasFocus, item));
        }
    }

    @Override
    public final void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }
}
