/*
 * Feeds a RecyclerView with saved video drafts, one VideoDraftHolder per draft, and shows each
 * draft's upload state. The draft list is kept as given. Upload states live in a separate map that
 * callers fill with put and clear with remove. onBindViewHolder reads both: it loads a thumbnail,
 * renders the intro with its tag highlighted and shows the address. It then sets the status text,
 * menu visibility and clickability from the state, and hands the listener and draft to the holder.
 */
package com.garbetix.vision.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garbetix.vision.R;
import com.garbetix.vision.model.UploadProgress;
import com.garbetix.vision.model.VideoDraft;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.widget.NameSpan;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoDraftAdapter extends RecyclerView.Adapter<VideoDraftHolder> {

    private Context context;

    private List<VideoDraft> drafts;

    /**
     * Keyed by draft object, so lookups depend on VideoDraft's equals and hashCode; a draft with
     * no entry is treated as not uploading.
     */
    private Map<VideoDraft, UploadProgress.State> states = new HashMap<>();

    private VideoDraftHolder.Listener listener = null;

    private int thumbWidth = 400;
    private int thumbHeight = 480;

    public VideoDraftAdapter(Context c, List<VideoDraft> draftList, VideoDraftHolder.Listener l) {
        this.context = c;
        this.drafts = draftList;
        this.listener = l;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Only records the state; the row changes on screen after the caller notifies the adapter.
     */
    public void put(VideoDraft draft, UploadProgress.State state) {
        states.put(draft, state);
    }

    public void remove(VideoDraft draft) {
        states.remove(draft);
    }

    @Override
    public VideoDraftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.video_draft_list_item, parent, false);
        VideoDraftHolder photoHolder = new VideoDraftHolder(view);
        return photoHolder;
    }

    @Override
    public void onBindViewHolder(VideoDraftHolder holder, int position) {

        VideoDraft draft = drafts.get(position);

        // The cover image is preferred and the video file is the fallback; when neither path is
        // set, no image is loaded.
        if (draft.getCoverImgPath() != null) {
            AsyncImage.loadPhoto(getContext(), new File(draft.getCoverImgPath()), holder.photo,
                    thumbWidth, thumbHeight);
        } else if (draft.getVideoPath() != null) {
            String path = draft.getVideoPath();
            AsyncImage
                    .loadPhoto(getContext(), new File(path), holder.photo, thumbWidth, thumbHeight);
        }

        String intro = draft.getIntro();
        String tag = draft.getTag();

        // When the intro contains the tag in its appended form, that text gets a NameSpan in the
        // accent colour; the span's listener is null here.
        if (AppUtils.contentHasTag(intro, AppUtils.appendTag(tag))) {
            String color = AppUtils.appendTag(tag);
            SpannableString span = new SpannableString(intro);
            int selectColor = context.getResources().getColor(R.color.colorAccent);
            // The span covers the appended tag where it first occurs in the intro.
            int start = intro.indexOf(color);
            span.setSpan(new NameSpan(tag, selectColor, null), start, start + color.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.name.setText(span);
            holder.introLayout.setVisibility(View.VISIBLE);
        } else {
            holder.name.setText(intro);
            holder.introLayout.setVisibility(View.VISIBLE);
        }
        // Runs after both branches, so a null or empty intro hides the intro row even though each
        // branch has just made it visible.
        if (TextUtils.isEmpty(intro)) {
            holder.introLayout.setVisibility(View.GONE);
        }

        String address = draft.getAddressName();
        if(TextUtils.isEmpty(address)){
            address = context.getString(R.string.no_address);
        }
        holder.address.setText(address);

        // Visible by default; only the Uploading state below hides it again.
        holder.menuButton.setVisibility(View.VISIBLE);

        // Uploading rows ignore taps and hide the menu, failed rows stay tappable, and rows with
        // no state offer to continue. A state other than these two changes neither the count text
        // nor clickability here.
        UploadProgress.State state = states.get(draft);
        if (state != null) {
            if (UploadProgress.State.Uploading.equals(state)) {
                holder.itemLayout.setClickable(false);
                holder.count.setText(R.string.uploading);
                holder.menuButton.setVisibility(View.GONE);
            } else if (UploadProgress.State.Failed.equals(state)) {
                holder.itemLayout.setClickable(true);
                holder.count.setText(R.string.upload_failed);
                holder.menuButton.setVisibility(View.VISIBLE);
            }
        } else {
            holder.itemLayout.setClickable(true);
            holder.count.setText(R.string.upload_continue);
            holder.menuButton.setVisibility(View.VISIBLE);
        }

        holder.bindListener(listener, draft);
    }

    @Override
    public int getItemCount() {
        return drafts != null ? drafts.size() : 0;
    }
}
