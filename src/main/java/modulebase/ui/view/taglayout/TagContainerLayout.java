/*
 * Keeps a list of tag texts in step with its child views, index for index: addTag inserts into
 * both at the same clamped position, and removeAllTags empties both. Taps are reported only after
 * setIsTagViewClickable(true) and with a listener set.
 */
package modulebase.ui.view.taglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mivolia.R;

/** A row of text tags; a tap reports the tag's position and text. */
public class TagContainerLayout extends LinearLayout {
    private final List<String> tags = new ArrayList<>();
    private boolean clickable;
    private TagView.OnTagClickListener listener;

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setIsTagViewClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        this.listener = listener;
    }

    /**
     * The live list, not a copy; changing it breaks the match with the child views.
     */
    public List<String> getTags() {
        return tags;
    }

    public void removeAllTags() {
        tags.clear();
        removeAllViews();
    }

    /** position past the end adds the tag last. */
    public void addTag(final String text, int position) {
        // With 3 tags, a position of 7 becomes 3 and the tag goes last; the position must not be
        // negative.
        position = Math.min(position, tags.size());
        tags.add(position, text);
        TextView tagTv = new TextView(getContext());
        tagTv.setText(text);
        tagTv.setPadding(20, 10, 20, 10);
        tagTv.setBackgroundResource(R.drawable.mivolia_tag_bg);
        tagTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up at tap time, so tags inserted before this one since it
                // was added are counted.
                if (clickable && listener != null) listener.onTagClick(tags.indexOf(text), text);
            }
        });
        addView(tagTv, position);
    }
}
