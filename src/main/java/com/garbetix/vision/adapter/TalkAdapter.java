/*
 * Shows a list of videos as selectable topic rows, allows at most three to be chosen at once, and
 * moves chosen rows to the head of the list. Both lists are shared by reference with the caller,
 * and getData and getSelected hand the same lists back. Row clicks in TalkViewHolder reorder the
 * lists in place and then report to the onItemClickListener; no notify call is made here. The
 * listener must be set before rows are created, because each holder keeps the listener it was
 * given when it was created.
 */
package com.garbetix.vision.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garbetix.vision.R;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;

import java.util.ArrayList;

public class TalkAdapter extends RecyclerView.Adapter<TalkAdapter.TalkViewHolder> {
    Context context;
    ArrayList<Video> videos;
    /**
     * Chosen videos, newest first; it is never null after construction because a null argument is
     * replaced by an empty list.
     */
    ArrayList<Video> selectedVideos;

    public TalkAdapter(Context context, ArrayList<Video> videos, ArrayList<Video> selectedVideos) {
        this.context = context;
        this.videos = videos;
        if (selectedVideos == null) {
            this.selectedVideos = new ArrayList<>();
        } else {
            this.selectedVideos = selectedVideos;
        }
    }

    @Override
    public TalkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_talk, parent, false);
        return new TalkViewHolder(view, itemClickListener);
    }


    @Override
    public void onBindViewHolder(TalkViewHolder talkViewHolder, int i) {
        Video video = videos.get(i);
        AsyncImage.loadPhoto(context, video.getImageHref(), talkViewHolder.image);
        // A null name gives an empty title instead of the name wrapped in # marks.
        talkViewHolder.title.setText(video.getName() != null ? ("#" + video.getName() + "#") : "");
        talkViewHolder.info.setText(video.getSummary() != null ? video.getSummary() : "");
        // Membership uses Video equality. A chosen row shows a red title and the cancel icon, and
        // every other row resets both because holders are recycled.
        if (selectedVideos.contains(video)) {
            talkViewHolder.title.setTextColor(context.getResources().getColor(R.color.text_light_red));
            talkViewHolder.iv_cancel.setVisibility(View.VISIBLE);
        } else {
            talkViewHolder.title.setTextColor(context.getResources().getColor(R.color.text_dark));
            talkViewHolder.iv_cancel.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public interface onItemClickListener {
        void onItemClick(ImageView imageView, TextView textView, int selectedPosition, ArrayList<Video> sources);

        void onItemReMove(ImageView imageView, TextView textView, int selectedPosition, int selectedCount, ArrayList<Video> sources);
    }


    /**
     * Read only in onCreateViewHolder, when a holder is built.
     */
    private onItemClickListener itemClickListener;

    public void setOnItemClickListener(onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ArrayList<Video> getSelected() {
        return selectedVideos;
    }

    public ArrayList<Video> getData() {
        return videos;
    }


    class TalkViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_img)
        ImageView image;
        @Bind(R.id.tv_title)
        TextView title;
        @Bind(R.id.tv_info)
        TextView info;
        @Bind(R.id.iv_cancel)
        ImageView iv_cancel;

        private onItemClickListener itemClickListener;

        public TalkViewHolder(View v, final onItemClickListener itemClickListener) {
            super(v);
            ButterKnife.bind(this, v);
            this.itemClickListener = itemClickListener;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on an already chosen row does nothing. Otherwise the row is chosen
                    // only while fewer than three are chosen, and a limit toast is shown instead
                    // once three are.
                    if (!selectedVideos.contains(videos.get(getLayoutPosition()))) {
                        if (selectedVideos.size() < 3) {
                            // The video goes to the front of both lists. With videos [A,B,C,D] and
                            // nothing chosen, tapping C gives selected [C] and videos [C,A,B,D];
                            // tapping D next gives [D,C] and [D,C,A,B].
                            selectedVideos.add(0, videos.get(getLayoutPosition()));
                            Video v = videos.get(getLayoutPosition());
                            videos.remove(getLayoutPosition());
                            videos.add(0, v);
                            itemClickListener.onItemClick(iv_cancel, title, getLayoutPosition(), videos);
                            AppUtils.showToast(context, "选择成功");
                        } else {
                            AppUtils.showToast(context, "最多选择3个话题");
                        }
                    }
                }
            });

            iv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Undoes a selection: the video leaves the chosen list and is put back just
                    // after the remaining chosen videos at the front. From videos [D,C,A,B] with
                    // selected [D,C], cancelling C at position 1 finds index 1 and leaves selected
                    // [D]. C is then removed and reinserted at index 1, giving [D,C,A,B] with C as
                    // the first unchosen row.
                    int selectedPosition = selectedVideos.indexOf(videos.get(getLayoutPosition()));
                    selectedVideos.remove(selectedPosition);
                    Video selectedVideo = videos.remove(getLayoutPosition());
                    videos.add(selectedVideos.size(), selectedVideo);
                    // The count passed is the number of videos still chosen after the removal.
                    itemClickListener.onItemReMove(iv_cancel, title, getLayoutPosition(), selectedVideos.size(), videos);
                }
            });
        }
    }
}
