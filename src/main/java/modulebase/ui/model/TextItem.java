/*
 * Event carrying a title, text content and an integer level.
 */
package modulebase.ui.model;

public class TextItem extends BaseEvent {
    public String content;
    public String title;
    public int level;
}
