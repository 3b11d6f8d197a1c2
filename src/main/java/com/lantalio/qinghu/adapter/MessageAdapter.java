/*
 * Shows a list of messages in a RecyclerView, one row per item with its type as the title, its
 * text, and its creation time. Callers add items with appendMessages and empty the list with
 * clearMessages. Neither method calls a notify method, so the caller must tell the RecyclerView
 * what changed after each call.
 */
package com.lantalio.qinghu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantalio.qinghu.R;

import app.dto.MessageItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MasonryView> {
    public Context context;

    private List<MessageItem> messages = new ArrayList<>();

    /**
     * Formats creation times as year-month-day and 24-hour time to the second, using the device's
     * default locale and time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public MessageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull MessageAdapter.MasonryView holder, int position) {
        MessageItem item = messages.get(position);
        holder.title.setText(item.getType());
        holder.content.setText(item.getMessage());
        // The unread marker is hidden on every row, whatever the item holds.
        holder.unreadIcon.setVisibility(View.GONE);
        holder.date.setText(dateFormat.format(item.getCreateDate()));
    }

    /**
     * Returns only the number of items added, not the new total. With 10 items already held and 5
     * added it returns 5, and the new rows sit at positions 10 to 14.
     */
    public int appendMessages(List<MessageItem> newAdds) {
        messages.addAll(newAdds);
        return newAdds.size();
    }

    public void clearMessages(){
        messages.clear();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Every position reports the same type, so onCreateViewHolder ignores viewType and all rows
     * use one layout.
     */
    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @NonNull
    @Override
    public MasonryView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false gives the row its layout params from the
        // parent but leaves attaching it to the RecyclerView.
        return new MasonryView(LayoutInflater.from(context).inflate(R.layout.message_item, parent, false));
    }

    /**
     * Looks up the four views by id once when the holder is built, so binding only sets their
     * contents.
     */
    public class MasonryView extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView content;
        public TextView date;
        public ImageView unreadIcon;

        public MasonryView(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.tv_title);
            this.content = itemView.findViewById(R.id.tv_content);
            this.date = itemView.findViewById(R.id.tv_date);
            this.unreadIcon = itemView.findViewById(R.id.iv_unread);
        }
    }
}
