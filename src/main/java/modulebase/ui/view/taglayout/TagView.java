/*
 * Holds only the listener interface; TagContainerLayout calls just its onTagClick, with the tag's
 * current position and text.
 */
package modulebase.ui.view.taglayout;

/** The tag callbacks of a TagContainerLayout. */
public class TagView {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagCrossClick(int position);

        void onTagLongClick(int position, String text);

        void onTagDrag(int position, String text);
    }
}
