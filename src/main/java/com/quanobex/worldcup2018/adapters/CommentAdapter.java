/*
 * Binds a list of comments to RecyclerView rows, showing the sender, the text, the like count, a
 * relative post time, and a filled or outlined like icon. Each row's like button passes its click
 * and the row position to a listener supplied through setOnButtonLikeClickListener. The adapter
 * never changes like state itself, so after a like the caller must update the list and notify the
 * adapter.
 */
package com.quanobex.worldcup2018.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.quanobex.worldcup2018.R;
import com.quanobex.worldcup2018.object.Comment;
import com.quanobex.worldcup2018.widget.TextViewRobotoRegular;

import java.util.ArrayList;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

	private Context context;
	/**
	 * The list is held by reference, so the caller's later changes show up once the adapter is
	 * notified.
	 */
	private ArrayList<Comment> arr;
	OnButtonLikeClickListener mListener;
	private DatabaseReference reference = FirebaseDatabase.getInstance().getReference();
	private int numberLike = 0;
	
	public CommentAdapter(Context context, ArrayList<Comment> arr) {
		this.context = context;
		this.arr = arr;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		private TextViewRobotoRegular tvNumberLike, tvName, tvContent, tvTime;
		private ImageView btnLike;

		public ViewHolder(View itemView) {
			super(itemView);

			tvName = (TextViewRobotoRegular) itemView.findViewById(R.id.tvName);
			tvContent = (TextViewRobotoRegular) itemView.findViewById(R.id.tvContent);
			tvTime = (TextViewRobotoRegular) itemView.findViewById(R.id.tvTime);
			tvNumberLike = (TextViewRobotoRegular) itemView.findViewById(R.id.tvNumberLike);
			btnLike = (ImageView) itemView.findViewById(R.id.btnLike);
		}

	}

	@Override
	public CommentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_item_comment, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		// A null entry is skipped, so its row keeps whatever an earlier bind left in the reused
		// views.
		Comment comment = arr.get(position);
		if(comment != null) {

			holder.tvName.setText(comment.getSenderName());
			holder.tvContent.setText(comment.getContent());
			holder.tvNumberLike.setText(comment.getNumberLike() + "");

			//set time ago
			try {
				// The post date is a string of seconds since the epoch, and multiplying by 1000
				// gives milliseconds; for example "1528000000" becomes 1528000000000. A minimum
				// resolution of 0 lets the relative span go down to the smallest unit, and
				// FORMAT_ABBREV_ALL shortens the unit names.
				long time = Long.parseLong(comment.getDatePost());
				holder.tvTime.setText(DateUtils.getRelativeTimeSpanString(time*1000, System.currentTimeMillis(), 0L, DateUtils.FORMAT_ABBREV_ALL));
			}catch (Exception e) {
				e.printStackTrace();
				// No readable post time: a reused row shows none rather than another comment's.
				holder.tvTime.setText("");
			}

			// set state like for button comment
			if(comment.getLiked() == 1) {//liked
				holder.btnLike.setImageResource(R.drawable.ic_like_fill);
			} else {
				holder.btnLike.setImageResource(R.drawable.ic_like_outline);
			}

			// The listener is read when the click happens, so it must be set before the first
			// click; the position passed is the one captured when the row was bound.
			holder.btnLike.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.onButtonLikeClick(v, position);
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return arr.size();
	}

	public void setOnButtonLikeClickListener(OnButtonLikeClickListener listener) {
		this.mListener = listener;
	}

	/**
	 * Receives the clicked like image view and the index of its comment in the adapter's list.
	 */
	public interface OnButtonLikeClickListener {
		void onButtonLikeClick(View button, int position);
	}
}
