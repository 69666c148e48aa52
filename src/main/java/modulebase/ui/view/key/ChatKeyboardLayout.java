package modulebase.ui.view.key;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import modulebase.ui.tool.KeyboardUtil;

/**
 * The chat's input bar: a text field with its send button, and a "+" button that opens the menu
 * of other things to send (picture, article, the doctor's phrases, and the menus a screen adds).
 * What the user sends or picks goes to the {@link OnChatKeyListener}.
 */
public class ChatKeyboardLayout extends LinearLayout implements View.OnClickListener {
    /** Menu types: a picture, an article, the doctor's phrases, and the product menus. */
    public static final int MENU_IMAGE = 1, MENU_ARTICLE = 3, MENU_PHRASE = 4,
            MENU_FOOD = 10, MENU_INSTRUMENT = 11, MENU_INSPECTION = 12;
    private EditText chatEt;
    private LinearLayout menuLl;
    private OnChatKeyListener onChatKeyListener;

    public ChatKeyboardLayout(Context context) {
        this(context, null);
    }

    public ChatKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout inputLl = new LinearLayout(context);
        inputLl.setGravity(Gravity.CENTER_VERTICAL);
        Button moreBtn = new Button(context);
        moreBtn.setText("+");
        moreBtn.setId(android.R.id.button2);
        moreBtn.setOnClickListener(this);
        chatEt = new EditText(context);
        Button sendBtn = new Button(context);
        sendBtn.setText("发送");
        sendBtn.setId(android.R.id.button1);
        sendBtn.setOnClickListener(this);
        inputLl.addView(moreBtn);
        inputLl.addView(chatEt, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        inputLl.addView(sendBtn);
        addView(inputLl);
        menuLl = new LinearLayout(context);
        menuLl.setVisibility(GONE);
        addView(menuLl);
        addMenu(MENU_IMAGE, "图片");
        addMenu(MENU_ARTICLE, "文章");
        addMenu(MENU_PHRASE, "常用语");
    }

    public void setOnChatKeyListener(OnChatKeyListener onChatKeyListener) {
        this.onChatKeyListener = onChatKeyListener;
    }

    /** A menu item: a tap closes the menu and hands its type to the listener. */
    public void addMenu(int type, String name) {
        TextView menuTv = new TextView(getContext());
        menuTv.setText(name);
        menuTv.setTag(type);
        menuTv.setPadding(24, 24, 24, 24);
        menuTv.setOnClickListener(this);
        menuLl.addView(menuTv);
    }

    public void addFoodMenu() {
        addMenu(MENU_FOOD, "特医食品");
    }

    public void addInstrumentMenu() {
        addMenu(MENU_INSTRUMENT, "医疗器械");
    }

    public void addInspectionMenu() {
        addMenu(MENU_INSPECTION, "检查检验");
    }

    /** Closes the menu; false when it was not open. */
    public boolean closeMenu() {
        if (menuLl.getVisibility() != VISIBLE) {
            return false;
        }
        menuLl.setVisibility(GONE);
        return true;
    }

    /** Takes the "+" button away, with its menu. */
    public void hideMoreOption() {
        closeMenu();
        findViewById(android.R.id.button2).setVisibility(GONE);
    }

    public void setChatEtHint(String hint) {
        chatEt.setHint(hint);
    }

    public void setEditText(String text) {
        chatEt.setText(text);
        chatEt.setSelection(chatEt.length());
    }

    /** The text field takes the focus as the soft keyboard opens for it, and leaves it as it closes. */
    public void setOnKeyboardListener(OnFocusChangeListener listener) {
        chatEt.setOnFocusChangeListener(listener);
    }

    public void hideKeyboard() {
        KeyboardUtil.hideKeyboard(chatEt);
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof Integer) {
            closeMenu();
            if (onChatKeyListener != null) onChatKeyListener.onMenu((Integer) v.getTag());
            return;
        }
        if (v.getId() == android.R.id.button2) {
            hideKeyboard();
            menuLl.setVisibility(menuLl.getVisibility() == VISIBLE ? GONE : VISIBLE);
            return;
        }
        String text = chatEt.getText().toString().trim();
        // An empty text is not sent.
        if (TextUtils.isEmpty(text) || onChatKeyListener == null) {
            return;
        }
        chatEt.setText("");
        onChatKeyListener.onSendText(text);
    }

    public interface OnChatKeyListener {
        void onSendText(String text);

        void onMenu(int type);
    }
}
