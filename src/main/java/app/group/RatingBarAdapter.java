/*
 * Draws a five-star rating row from ratingValue, one item per star. Each star's selected and
 * activated states come from how far ratingValue reaches past the star's index.
 */
package app.group;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ctv.bin.R;

import app.util.StringUtils;

public final class RatingBarAdapter extends RecyclerView.Adapter {
  public float ratingValue;
  
  @Override
  public final int getItemCount() {
    return 5;
  }
  
  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    RatingViewHolder ratingViewHolder = (RatingViewHolder)viewHolder;
    // For star p, both states are set when the rating is at least p + 1, and only selected when
    // the rating lies between p and p + 1. A rating of 3.5 gives stars 0 to 2 both states, star 3
    // only selected and star 4 neither; a rating of 0 clears every star.
    if (this.ratingValue - 1.0F - position >= 0.0F) {
      ratingViewHolder.imageView.setSelected(true);
      ratingViewHolder.imageView.setActivated(true);
    } else if (this.ratingValue > position) {
      ratingViewHolder.imageView.setActivated(false);
      ratingViewHolder.imageView.setSelected(true);
    } else {
      ratingViewHolder.imageView.setActivated(false);
      ratingViewHolder.imageView.setSelected(false);
    } 
  }
  
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = StringUtils.inflate(parent, R.layout.item_vod_detail_ratingbar, parent, false);
    RatingViewHolder ratingViewHolder = new RatingViewHolder(view);
    ratingViewHolder.imageView = (ImageView)view.findViewById(R.id.imageView);
    return ratingViewHolder;
  }
}
