/*
 * Event carrying a SysDocPhrases object plus an integer code and a title.
 */
package modulebase.ui.model;

import modulebase.net.res.language.SysDocPhrases;

public class PhraseItem extends BaseEvent {
    public SysDocPhrases phrases;
    public int code;
    public String title;
}
